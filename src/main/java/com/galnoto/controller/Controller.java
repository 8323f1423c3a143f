/*
 * Acts as the MIDlet at the centre of the app: it sets up the display and theme, picks the first
 * screen, and holds the session state that screens fill in, such as phone number, account, PIN,
 * request parameters and service code. Screens call back into it to show and hide the shared
 * popups and progress indicator, and to send requests, which are built from that state, encrypted
 * and passed to WalletService with a response handler. Activation registers an SMS port, saves it
 * through WalletService and listens on it; incoming text messages are split on '*' and either
 * complete activation or are shown as responses on the UI thread. Location lookup runs on its own
 * thread and replaces the screen with a map once a first fix arrives.
 */
package com.galnoto.controller;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import unnamed.TextFont;
import unnamed.Image;
import unnamed.Button;
import unnamed.ComponentBorder;
import unnamed.AccountsForm;
import unnamed.ConfirmDialogPanel;
import unnamed.DialogContent;
import unnamed.HelpForm;
import unnamed.Label;
import unnamed.JsonObject;
import unnamed.LanguageForm;
import unnamed.LocationHelper;
import unnamed.LocationTracker;
import unnamed.MainForm;
import unnamed.MapScreen;
import unnamed.ProgressScreen;
import unnamed.PayloadCipher;
import unnamed.PinEntryForm;
import unnamed.PopupDialog;
import unnamed.WalletService;
import unnamed.LoadingPanel;
import unnamed.ResourceFile;
import unnamed.Container;
import unnamed.ResponseHandler;
import unnamed.SplashScreen;
import unnamed.ThemeManager;
import unnamed.DelimitedTokenEnumeration;
import unnamed.WithdrawResponseListener;

/**
 * Also serves as the MessageListener for SMS on the saved port and as the Runnable that reads one
 * such message off the UI thread.
 */
public class Controller extends MIDlet implements Runnable, MessageListener
{
    public static final int CLIENT_ID = 11;

    private String profileXml;
    private String version;
    private byte confirmDialogType;
    /**
     * Holds whichever message, PIN-entry or confirm popup is open; each hide method disposes it
     * and sets it to null, so one popup of these kinds is tracked at a time.
     */
    private PopupDialog messageDialog;
    private PopupDialog progressDialog;
    /**
     * Set to 1 before the PIN prompt from the forex confirmation and exposed through
     * getSingleInputType.
     */
    private byte singleInputType;
    /**
     * Guards notifyIncomingMessage: a reader thread starts only while this is null, and destroyApp
     * clears it.
     */
    private Thread listenerThread;
    /**
     * First SMS port tried; registerSMSconnection raises it by one for each port that fails with
     * IOException and then saves the result.
     */
    private int port = 46512;
    /**
     * Connection handed over by notifyIncomingMessage and read once by run, which then closes it
     * and clears this field.
     */
    private MessageConnection receiverConnection;
    private Message receivedMessage;
    /**
     * Server connection opened by registerActivationListener; destroyApp closes it if it was
     * opened.
     */
    private MessageConnection activationConnection;
    private String msisdn;
    private static Display display;
    private boolean initialized = false;
    private String currentUrl;
    /**
     * Cached PIN; while non-null it is added to each request and lets showConfirmForexDialog send
     * at once, and pauseApp clears it.
     */
    private String pin;
    /**
     * Collects request fields, each ending in '|', between calls to resetCurrentParams.
     */
    private StringBuffer currentParams = new StringBuffer();
    private String account;
    private Label progressIcon = null;
    private LoadingPanel progressView;
    private DialogContent currentDialog;
    /**
     * Set by setService; code 6 sends the request through withdrawCash instead of the generic
     * path.
     */
    private int serviceCode;
    private byte afterMsgAction;
    private byte accountsCount = 0;
    private WalletService walletService;
    private LocationTracker locationTracker = null;
    private MainForm mainForm;
    private HelpForm helpForm;
    private ResponseHandler responseListener;




    /**
     * Called once from startApp. The first theme name in the resource file is applied; if the file
     * can't be read the IOException is dropped and no theme is set here. WalletService and the
     * shared ResponseHandler are created last, and initialized is set so a later startApp on
     * resume skips all of this.
     */
    public void init()
    {
        display = Display.getDisplay(this);
        unnamed.Display.init(this);

        try
        {
            final ResourceFile resources = ResourceFile.open("/ecobank.res");
            ThemeManager.getInstance().setTheme(resources.getTheme(resources.getThemeNames()[0]));
        }

        catch (IOException ex) {}

        walletService = new WalletService(this);
        responseListener = new ResponseHandler(this);
        initialized = true;
    }

    protected void startApp()
    {
        // On first start a stored language choice decides the first screen: none, or unreadable
        // preferences, which getLanguage also reports as null, opens the language picker,
        // otherwise the splash screen.
        if (!initialized)
        {
            init();
            final String language = getLanguage();
            if (language == null)
            {
                LanguageForm languageForm = new LanguageForm(this, true);
                languageForm.show();
            }
            else
            {
                final SplashScreen splash = new SplashScreen(this, true);
                splash.show();
            }
        }
        else
        {
            // On resume nothing is rebuilt; the current screen stays as it was.
            Display.getDisplay(this).getCurrent();
        }
    }

    /**
     * Clearing the PIN means the next request after a pause has to ask for it again, as
     * showConfirmForexDialog does when getPIN() is null.
     */
    protected void pauseApp()
    {
        // delete pin
        setPIN(null);
    }

    /**
     * Clears the listener guard and closes the activation connection if one is open; a failing
     * close is ignored so notifyDestroyed still runs.
     */
    protected void destroyApp(boolean unconditional)
    {
        listenerThread = null;
        if (activationConnection != null)
        {
            try
            {
                activationConnection.close();
                activationConnection = null;
            }
            catch (IOException e)
            {

            }
        }
        super.notifyDestroyed();
    }

    /**
     * Any exception from destroyApp is swallowed, so exiting never throws to the caller.
     */
    public void executeExitApp()
    {
        try
        {
            destroyApp(false);
        }
        catch (Exception ex) {}
    }

    /**
     * Builds msisdn|account|pin| followed by the parameters and the request counter, encrypts it
     * and posts it to currentUrl with the shared response handler. The PIN and its separator are
     * left out while no PIN is cached; the parameters already end in '|', so the counter needs no
     * separator. For example msisdn 254712345678, account A1, PIN 1234, parameters X|Y| and
     * counter 7 give 254712345678|A1|1234|X|Y|7 before encryption.
     */
    public void executeServiceRequest()
    {
        if (serviceCode == 6)
        {
            withdrawCash();
            return;
        }
        final StringBuffer buffer = new StringBuffer();

        buffer.append(msisdn);

        buffer.append("|");

        buffer.append(account);

        buffer.append("|");

        if (pin != null)
        {
            buffer.append(pin);
            buffer.append("|");
        }

        if (currentParams != null && currentParams.length() > 0)
        {
            buffer.append(currentParams.toString());
        }

        buffer.append(walletService.nextRequestCounter());

        final String payload = encryptPayload(buffer.toString().getBytes());

        System.out.println(payload);

        walletService.sendRequest(this.currentUrl, payload, responseListener);
    }


    /**
     * Same field layout as executeServiceRequest, but with a fixed leading tag, a '|' and a fixed
     * trailing field after the counter, the proxy form of the cipher, a fixed endpoint, and a
     * WithdrawResponseListener in place of the shared handler.
     */
    public void withdrawCash()
    {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("AG_BANKING");
        buffer.append("|");

        buffer.append(msisdn);

        buffer.append("|");

        buffer.append(account);

        buffer.append("|");

        if (pin != null)
        {
            buffer.append(pin);
            buffer.append("|");
        }

        if (currentParams != null && currentParams.length() > 0)
        {
            buffer.append(currentParams.toString());
        }

        buffer.append(walletService.nextRequestCounter());
        buffer.append("|");
        buffer.append("35");

        final String payload = encryptPayloadCellulantAPI(buffer.toString().getBytes());

        System.out.println(payload);

        walletService.sendRequest("http://gateway.example/ussdSyncAPI/appProxyScript.php",

        payload, new WithdrawResponseListener(this));
    }

    /**
     * Wraps a ProgressScreen in a fresh popup and stores both in currentDialog and messageDialog,
     * replacing any earlier references; hideMessageDialog disposes it.
     */
    public void showMessageDialog(String title, String message, boolean isRoot)
    {
        currentDialog = new ProgressScreen(this, title, message, isRoot);
        messageDialog = new PopupDialog("");
        messageDialog.addContent(currentDialog);
        messageDialog.show();
    }

    /**
     * Needs an open popup: with messageDialog null the dispose call throws NullPointerException.
     * hideInputDialog and hideCustomConfirmDialog do the same work on the same fields.
     */
    public void hideMessageDialog()
    {
        messageDialog.dispose();
        currentDialog = null;
        messageDialog = null;
    }


    /**
     * Stores follow-up action 6 for getAfterMsgAction before showing; displayResponse stores 5,
     * and displayResponseDialog leaves the action as it was.
     */
    public void displayMessageScreen(String title, String message, boolean isRoot)
    {
        this.setAfterMsgAction((byte) 6);
        showMessageDialog(title, message, isRoot);
    }

    public void displayResponseDialog(String title, String message, boolean isRoot)
    {
        showMessageDialog(title, message, isRoot);
    }

    public void displayResponse(String title, String message, boolean isRoot)
    {
        this.setAfterMsgAction((byte) 5);
        showMessageDialog(title, message, isRoot);
    }

    /**
     * Runs on listenerThread and blocks on receive for one message. A text payload is split on '*'
     * and either completes activation with the second token or queues a ResponseDisplayTask;
     * non-text messages are ignored. The listener is then removed and the connection closed, so
     * this path hears one message; on IOException the trace is printed and the connection is left
     * open.
     */
    public void run()
    {
        try
        {
            receivedMessage = this.receiverConnection.receive();
            if (receivedMessage != null && receivedMessage instanceof TextMessage)
            {
                final String payload = ((TextMessage) receivedMessage).getPayloadText();
                final DelimitedTokenEnumeration payloadSplit = new DelimitedTokenEnumeration(payload, "*");
                final String type = payloadSplit.nextToken();
                // type "1" carries an activation code, anything else is shown as a response
                if (type.equals("1"))
                {
                    final String code = payloadSplit.nextToken();
                    walletService.completeActivation(code);
                }
                else
                {
                    // Screen changes go through callSerially because this code runs off the UI
                    // thread.
                    unnamed.Display.getInstance().callSerially(new ResponseDisplayTask(this, payloadSplit));
                }
            }

            receiverConnection.setMessageListener(null);
            receiverConnection.close();
            receiverConnection = null;

            return;

        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Hands the payload and the version label to PayloadCipher.encrypt; the returned string is
     * what sendRequest transmits.
     */
    public String encryptPayload(byte[] payload)
    {
        final byte[] version = "1.0".getBytes();
        return PayloadCipher.encrypt(payload, version);
    }

    /**
     * Same as encryptPayload but with the proxy cipher; withdrawCash uses it.
     */
    public String encryptPayloadCellulantAPI(byte[] payload)
    {
        final byte[] version = "1.0".getBytes();
        return PayloadCipher.encryptForProxy(payload, version);
    }

    /**
     * Shares currentDialog and messageDialog with the message and confirm popups, so opening one
     * replaces the references kept for the last.
     */
    public void showInputDialog(String title, String message)
    {
        currentDialog = new PinEntryForm(this, title, message);
        messageDialog = new PopupDialog("");
        messageDialog.addContent(currentDialog);
        messageDialog.show();
    }

    public void hideInputDialog()
    {
        messageDialog.dispose();
        currentDialog = null;
        messageDialog = null;
    }

    public void showCustomConfirmDialog(String question, String response)
    {
        currentDialog = new ConfirmDialogPanel(this, question, response);
        messageDialog = new PopupDialog("");
        messageDialog.addContent(currentDialog);
        messageDialog.show();
    }

    public void hideCustomConfirmDialog()
    {
        messageDialog.dispose();
        currentDialog = null;
        messageDialog = null;
    }

    public void showConfirmDialog(String title, String message)
    {
        // Only a confirmed answer starts activate(); cancelling does nothing further.
        final boolean confirmed = PopupDialog.showConfirm(title, message, "Activate", "Cancel");
        if (confirmed)
        {
            activate();
        }
    }

    public void showConfirmForexDialog(String title, String message)
    {
        // When confirmed, sends at once with the cached PIN, or else records input type 1 and
        // opens the PIN prompt with no message.
        final boolean confirmed = PopupDialog.showConfirm(title, message, "Yes", "No");
        if (confirmed)
        {
            if (this.getPIN() != null)
            {
                // request for service with PIN
                executeServiceRequest();
            }
            else
            {
                setSingleInputType((byte) 1);
                showInputDialog("Enter PIN", null);
            }
        }
    }

    public void showConfirmTransferDialog(String title, String message, String response)
    {
        // Records type 1 in confirmDialogType, read back through getConfirmDialogType;
        // showConfirmAccountEditDialog records 2 for the same confirm panel.
        setConfirmDialogType((byte) 1);
        showCustomConfirmDialog(message, response);
    }

    public void showConfirmAccountEditDialog(String title, String message, String response)
    {
        setConfirmDialogType((byte) 2);
        showCustomConfirmDialog(message, response);
    }

    /**
     * Called by the platform when a message arrives; since receive blocks, the connection is
     * handed to run on a new thread. While listenerThread is set, later notifications start
     * nothing.
     */
    public void notifyIncomingMessage(MessageConnection conn)
    {
        if (listenerThread == null)
        {
            receiverConnection = conn;
            listenerThread = new Thread(this);
            listenerThread.start();
        }
    }

    /**
     * Builds a fresh spinner popup each time; pair it with hideProgressIndicator, which throws
     * NullPointerException if nothing is showing.
     */
    public void showProgressIndicator()
    {
        progressIcon = new Label(getImage("wait-circle.png"));
        progressView = new LoadingPanel(progressIcon);
        progressDialog = new PopupDialog("");
        progressDialog.addContent(progressView);
        progressDialog.show();
    }

    public void hideProgressIndicator()
    {
        progressDialog.dispose();
        progressDialog = null;
        progressIcon = null;
        progressView = null;
    }

    /**
     * Opens the image resource file on every call and returns null when it can't be read, so
     * callers get a null image rather than an exception.
     */
    public static Image getImage(String name)
    {
        try
        {
            final ResourceFile res = ResourceFile.open("/ecobank_images.res");
            return res.getImage(name);
        }
        catch (IOException ex)
        {
        }
        return null;
    }

    /**
     * Looks the key up in the English locale table only; a missing key or an unreadable resource
     * both give null.
     */
    public String getMessage(String key)
    {
        try
        {
            final ResourceFile res = ResourceFile.open("/ecobank_locale.res");
            final Hashtable locale = res.getLocaleTable("locale", "en");
            return (String) locale.get(key);
        }
        catch (IOException ex)
        {
        }
        return null;
    }

    /**
     * Tries ports upward from the current value: an IOException, such as a port already taken,
     * moves on to the next one, e.g. 46512 to 46513. Any other caught failure keeps the current
     * port. Either way the loop ends by saving the port, which getPort later reads back.
     */
    public void registerSMSconnection()
    {
        // keep trying until you find a unique port; where push is not supported or not allowed, no port
        // registers, and the activation listener hears this one while the program runs
        while (true)
        {
            try
            {
                PushRegistry.registerConnection("sms://:" + port, "com.galnoto.controller.Controller", "*");
                savePort();
                break;
            }
            catch (ConnectionNotFoundException ex)
            {
                savePort();
                break;
            }
            catch (IOException ex)
            {
                port++;
                continue;
            }
            catch (ClassNotFoundException ex)
            {
                savePort();
                break;
            }
            catch (SecurityException ex)
            {
                savePort();
                break;
            }
        }
    }

    /**
     * Uses the saved port rather than the field; a SecurityException is ignored.
     */
    public void unregisterSMSconnection()
    {
        try
        {
            PushRegistry.unregisterConnection("sms://:" + getPort());
        }
        catch (SecurityException ex)
        {
            return;
        }
    }

    public boolean checkActivationstatus()
    {
        return walletService.isActivated();
    }

    /**
     * Reads the port back from WalletService, so it reflects what savePort last stored.
     */
    public int getPort()
    {
        return walletService.loadPort();
    }

    /**
     * Stores the port field and only logs whether that worked; a failure doesn't stop the caller.
     */
    public void savePort()
    {
        boolean saved = walletService.savePort(port);
        if (saved)
        {
            System.out.println("save port succeeded " + port);
        }
        else
        {
            System.out.println("save port failed");
        }

    }

    public void updateProfile()
    {
        walletService.updateProfile();
    }

    public void updateProfileInBg()
    {
        walletService.refreshProfile();
    }

    public void updatePublicKey()
    {
        walletService.updateKey();
    }

    public void updateEftData()
    {
        walletService.updateEftData();
    }

    public void initProfile()
    {
        walletService.loadProfileXml();
    }

    /**
     * The main form is created once and reused on later calls.
     */
    public void showMainForm()
    {
        if (mainForm == null)
        {
            mainForm = new MainForm(this);
        }
        mainForm.show();
    }

    /**
     * One HelpForm is reused; each call sets its text and the screen to go to next before showing
     * it.
     */
    public void showHelp(String helpText, Container nextForm)
    {
        if (helpForm == null)
        {
            helpForm = new HelpForm(this);
        }
        helpForm.setHelpText(helpText);
        helpForm.setNextForm(nextForm);
        helpForm.show();
    }

    /**
     * Keeps everything from the first '7' on and puts the country code 254 in front; the result
     * must be all digits and exactly 12 characters long. For example 0712345678 and +254712345678
     * both give 254712345678. A missing '7' makes substring throw, and that, a null input or any
     * non-digit character all end in null.
     */
    public String validateMSISDN(String msisdn)
    {
        final String COUNTRY_CODE = "254";
        try
        {
            final int index = msisdn.indexOf("7");

            final StringBuffer buffer = new StringBuffer(COUNTRY_CODE);

            buffer.append(msisdn.substring(index));

            Long.parseLong(buffer.toString());

            if (buffer.length() < 12 || buffer.length() > 12)
            {
                return null;
            }

            return buffer.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Sets day, month (1-based input, 0-based Calendar field) and year on the current calendar,
     * then forces a recompute with getTime. Non-numeric parts give false, as does an
     * IllegalArgumentException from the calendar; otherwise the result is true.
     */
    public boolean validateDate(String day, String month, String year)
    {
        final Calendar date = Calendar.getInstance();
        try
        {
            date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            date.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            date.set(Calendar.YEAR, Integer.parseInt(year));

            date.getTime();
            return true;
        }
        catch (NumberFormatException nfe)
        {
            System.out.println(nfe.getMessage());

        }
        catch (IllegalArgumentException iae)
        {
            System.out.println(iae.getMessage());
        }
        return false;
    }

    /**
     * Opens a server SMS connection on the saved port and attaches a SmsMessageListener, which
     * gives each message its own thread. On failure the trace is printed and activationConnection
     * stays unset.
     */
    public void registerActivationListener()
    {
        try
        {
            activationConnection = (MessageConnection) Connector.open("sms://:" + getPort());
            final MessageListener activationListener = new SmsMessageListener(this);
            activationConnection.setMessageListener(activationListener);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /** On an activated phone the bank's SMS to the saved port reach this MIDlet's own listener. */
    public void registerMessageListener()
    {
        // The connection isn't kept in a field; notifyIncomingMessage hands it back, and run
        // closes it after one message.
        try
        {
            ((MessageConnection) Connector.open("sms://:" + getPort())).setMessageListener(this);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Of the three profile saves, only this one returns WalletService's result; saveProfileUpdate
     * drops it and saveProfileUpdateInBg uses the quiet save.
     */
    public boolean saveProfile(String profile, int version)
    {
        return this.walletService.saveProfile(profile, version);
    }


    public void saveProfileUpdate(String profile, int version)
    {
        this.walletService.saveProfile(profile, version);
    }

    public void saveProfileUpdateInBg(String profile, int version)
    {
        this.walletService.saveProfileQuietly(profile, version);
    }

    public void savePublicKey(String key, int version)
    {
        this.walletService.saveKey(key, version);
    }

    public void saveEftData(String eftData, int version)
    {
        this.walletService.saveEftData(eftData, version);
    }

    public void setMSISDN(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public String getMSISDN()
    {
        return msisdn;
    }

    /**
     * Fills msisdn and account from the first matching profile entries only while they are still
     * null, so values set earlier win.
     */
    public void setProfileXML(String profileXml)
    {
        this.profileXml = profileXml;
        if (msisdn == null)
        {
            msisdn = profileValue(profileXml, "msisdn");
        }
        if (account == null)
        {
            account = profileValue(profileXml, "account");
        }
    }

    /** The text of the profile's first &lt;tag&gt; entry, or null. */
    private static String profileValue(String xml, String tag)
    {
        final String[] values = AccountsForm.profileValues(xml, tag);
        return values.length == 0 ? null : values[0];
    }

    public String getProfileXML()
    {
        return profileXml;
    }

    public void setVersion(String profileVersion)
    {
        this.version = profileVersion;
    }

    public String getVersion()
    {
        return version;
    }

    public String getEftData()
    {
        return this.walletService.loadEftData();
    }

    public void setAccountsCount(byte count)
    {
        this.accountsCount = count;
    }

    /**
     * Synchronized so concurrent decrements don't lose updates; returns the new count, e.g. 3
     * becomes 2, and a byte at -128 wraps to 127.
     */
    public synchronized byte decrementAccountCount()
    {
        return --accountsCount;
    }

    public byte getSingleInputType()
    {
        return singleInputType;
    }

    public void setSingleInputType(byte singleType)
    {
        this.singleInputType = singleType;
    }

    public byte getConfirmDialogType()
    {
        return confirmDialogType;
    }

    public void setConfirmDialogType(byte dialogType)
    {
        this.confirmDialogType = dialogType;
    }

    public String getCurrentUrl()
    {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl)
    {
        this.currentUrl = currentUrl;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setService(int code)
    {
        this.serviceCode = code;
    }

    public byte getAfterMsgAction()
    {
        return afterMsgAction;
    }

    public void setAfterMsgAction(byte action)
    {
        this.afterMsgAction = action;
    }

    public StringBuffer getCurrentParams()
    {
        return currentParams;
    }

    /**
     * Each value is followed by '|', so the buffer can go into a request as it is;
     * resetCurrentParams starts it over.
     */
    public void buildCurrentParams(String param)
    {
        currentParams.append(param);
        currentParams.append("|");
    }

    public void resetCurrentParams()
    {
        currentParams = new StringBuffer();
    }

    /**
     * Drops the last depth fields: the buffer is split on '|', size is one less than the token
     * count, and the first size minus depth tokens are written back, each followed by '|'. When
     * depth is at least size the buffer ends up empty.
     */
    public void popCurrentParams(int depth)
    {
        final DelimitedTokenEnumeration payloadSplit = new DelimitedTokenEnumeration(currentParams.toString(), "|", null, true);
        int size = payloadSplit.countTokens() - 1;

        currentParams = new StringBuffer();
        for (int i = 0; i < (size - depth); i++)
        {
            currentParams.append(payloadSplit.nextToken());
            currentParams.append("|");
        }
    }

    public String getPIN()
    {
        return pin;
    }

    public void setPIN(String pin)
    {
        this.pin = pin;
    }

    /**
     * Order matters: the port has to be registered and saved before registerActivationListener
     * opens it through getPort, and the listener is attached before sendSmsPort is called.
     */
    public void activate()
    {
        registerSMSconnection();
        registerActivationListener();
        walletService.sendSmsPort();
    }

    /**
     * Starts location lookup on its own thread and shows the spinner, which
     * firstLocationUpdateEvent later hides; without location support only an info message appears.
     */
    public void startLocator()
    {
        if (LocationHelper.isLocationSupported())
        {
            final LocatorThread locatorThread = new LocatorThread(this);
            locatorThread.start();
            showProgressIndicator();
        }
        else
        {
            displayMessageScreen("Info", "Sorry, device does not support Location API", false);
        }
    }

    public static Display getDisplay()
    {
        return display;
    }

    /**
     * Creates the tracker that firstLocationUpdateEvent attaches the map to, so this has to run
     * first, or locationTracker is still null there.
     */
    public void providerSelectedEvent()
    {
        locationTracker = new LocationTracker(this);
        System.out.println("provider selected");
    }

    /**
     * Hides the spinner through callSeriallyAndWait, so it is gone before the map becomes the
     * current screen.
     */
    public void firstLocationUpdateEvent()
    {
        System.out.println("updated location");
        final MapScreen mapView = new MapScreen();
        locationTracker.attachMap(mapView);
        unnamed.Display.getInstance().callSeriallyAndWait(new HideProgressTask(this));
        display.setCurrent(mapView);
    }

    /**
     * Stored under the key language, which getLanguage reads back from the JSON preferences.
     */
    public boolean saveLanguage(String language)
    {
        return walletService.savePreference("language", language);
    }

    /**
     * Null when no preferences are stored or on any parse or lookup error; startApp treats null as
     * no language chosen yet.
     */
    public String getLanguage()
    {
        try
        {
            final String rawData = walletService.loadPreferences();
            if (rawData == null)
            {
                return null;
            }
            final JsonObject json = new JsonObject(rawData);
            return json.getString("language");

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gives a button a link look: no border, transparent when unselected, opaque with a filled
     * background when selected, and white underlined medium system text in both states.
     */
    public void styleLinkButton(Button linkButton)
    {

        linkButton.getUnselectedStyle().setBorder(ComponentBorder.empty());
        linkButton.getSelectedStyle().setBorder(ComponentBorder.empty());
        linkButton.getUnselectedStyle().setBackgroundTransparency(0, false);
        linkButton.getSelectedStyle().setBackgroundTransparency(255, false);

        linkButton.getUnselectedStyle().setFont(TextFont.create(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
        linkButton.getSelectedStyle().setFont(TextFont.create(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));

        linkButton.getUnselectedStyle().setTextColor(0xffffff);
        linkButton.getSelectedStyle().setTextColor(0xffffff);

        linkButton.getSelectedStyle().setBackgroundColor(0xDC7E27);
    }

    /**
     * Package-level accessor so SmsMessageListener can reach the wallet service kept in a private
     * field.
     */
    static WalletService getWalletService(Controller controller)
    {
        return controller.walletService;
    }
}
