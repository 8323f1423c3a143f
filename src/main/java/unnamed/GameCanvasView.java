package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that forwards key, pointer and visibility events to its owning
 * screen and turns menu commands into native commands.
 * 
 */
final class GameCanvasView extends GameCanvas implements Runnable,
        CommandListener {
    /**
     * Ends the wait loop in run() when set
     */
    private boolean running;
    /**
     * Commands
     */
    private Command[] commands;
    /**
     * Reference to a graphics context
     */
    private Graphics cachedGraphics;
    private final GameScreen owner;

    /**
     * Replaces the native commands with ones built from the given menu commands
     * @param list the menu commands
     */
    public final void setMenuCommands(Vector list) {
    	int index = 0;
    	unnamed.Command menuCommand = null;
    	unnamed.Command backCommand = null;
    	
        // Old native commands are removed first so repeated calls do not stack them.
        if (commands != null) {
            for (index = 0; index < commands.length; index++) {
                removeCommand(commands[index]);
            }
        }

        setCommandListener(this);
        commands = new Command[list.size()];
        
        if(UiManager.getInstance().getCurrentForm() != null)
        {
        	backCommand = UiManager.getInstance().getCurrentForm().getBackCommand();
        }

        for (index = 0; index < commands.length; index++) {

        	menuCommand = (unnamed.Command)list.elementAt(index);
        	
        	// The current form's back command maps to BACK, the first other item maps to OK, and
        	// the rest use the adapter's default. Priority is position + 1, and in MIDP a lower
        	// value ranks higher, so earlier items come first.
        	if(menuCommand == backCommand)
        	{
        		commands[index] = new CommandAdapter(this, menuCommand,
                        Command.BACK, index + 1);
        		
        	}else if(index == 0)
        	{
        		commands[index] = new CommandAdapter(this, menuCommand,
                        Command.OK, index + 1);
        		
        	}else
        	{
        		commands[index] = new CommandAdapter(this, menuCommand,
                        index + 1);
        		
        	}
            addCommand(commands[index]);
        }
    }

    /**
     * @see Runnable#run()
     */
    public final void run() {
        // Waits on the shared GameScreen lock in 50 ms slices until setRunning(true). The timeout
        // also covers a notify sent before wait starts.
        while (!running) {
            synchronized (GameScreen.getLock()) {
                try {
                    GameScreen.getLock().wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sets the flag that ends the wait loop in run() and wakes it
     * @param run
     */
    public final void setRunning(boolean run) {
        // The flag is set before notify so the woken loop sees it and exits.
        this.running = run;
        synchronized (GameScreen.getLock()) {
            GameScreen.getLock().notify();
        }
    }

    /**
     * Commands Handler
     * 
     */
    public final void commandAction(Command cmd, Displayable sender) {

        // The name box returns the display to the canvas first. Only OK marks the session finished
        // and sets the entered text on the edited label. Any command discards the box and ends the
        // wait loop.
        if (sender == owner.nameBox) {
            // User is dismissing the text box, return to the canvas and dispose
            // the text box
            GameScreen.display.setCurrent(GameScreen.getCanvas(owner));

            if (cmd == GameScreen.okCommand) {
                String text = owner.nameBox.getString();

                owner.getSession().setFinished(true);

                UiManager.setEditedText(
                        owner.editedLabel,
                        text);
            }

            owner.nameBox = null;

            ((GameCanvasView)GameScreen.getCanvas(owner)).
                    setRunning(true);

        } else if (cmd instanceof CommandAdapter) {
        	unnamed.Command item = ((CommandAdapter) cmd).source;
            // Other menu commands run later through UiManager rather than inside the native
            // callback.
            UiManager.getInstance().runLater(new CommandTask(this, item));
        }
        
    }

    /**
     * Instantiates a new game view
     * @param context
     */
    GameCanvasView(GameScreen context) {
        // false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        owner = context;
    }

    /**
     * Returns the current graphics context
     * @see javax.microedition.lcdui.game.GameCanvas#getGraphics()
     */
    public final Graphics getGraphics() {
        // GameCanvas hands out a new Graphics on each call, so one is cached and every caller
        // draws through the same context.
        if (cachedGraphics == null) {
            cachedGraphics = super.getGraphics();
        }
        return cachedGraphics;
    }

    protected final void keyPressed(int code) {
        GameScreen.onKeyPressed(owner, code);
    }

    protected final void keyReleased(int code) {
        GameScreen.onKeyReleased(owner, code);
    }

    protected final void pointerDragged(int x, int y) {
        GameScreen.onPointerDragged(owner, x, y);
    }

    protected final void pointerPressed(int x, int y) {
        // Pointer use is recorded before the press is forwarded.
        UiManager.getInstance().setPointerUsed(true);
        GameScreen.onPointerPressed(owner, x, y);
    }

    protected final void pointerReleased(int x, int y) {
        GameScreen.onPointerReleased(owner, x, y);
    }

    protected final void sizeChanged(int w, int h) {
        GameScreen.onSizeChanged(owner, w, h);
    }

    protected final void hideNotify() {
        GameScreen.onHideNotify(owner);
    }

    protected final void showNotify() {
        GameScreen.onShowNotify(owner);
    }

}
