package unnamed;

/**
 * A simple animated sprite implementation. Can be laid out and stepped using simple motions.
 */
public final class AnimatedSprite {
    
    /**
     * Frame information.
     */
    private int frameWidth;
    
    private int frameHeight;
    
    private int frameDelay = -1;
    
    private Image[] frames;
    
    /**
     * Set to false by setFrameLayout while the frames still have to be cut from the image.
     */
    private boolean framesCut = true;
    
    /**
     * Backing image.
     */
    Image image;
    
    private ImageSource source;
    
    private String name;
    
    /**
     * Motions: xMotion and yMotion give the position; the others are optional.
     */
    Motion xMotion;
    
    Motion yMotion;
    
    Motion zMotion;
    
    Motion motionF;
    
    Motion motionD;
    
    Motion motionE;
    
    private int sequenceIndex = -1;
    
    private int sequenceSpeed = -1;
        
    /*
     * Instances are created through the factory methods.
     */
    private AnimatedSprite() { }
    
    public static AnimatedSprite createFromImage(Image image, int xOrigin, int yOrigin) {
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.image = image;
        // Setup default (null) sequence and motion
        sprite.xMotion = Motion.createIncreasing(xOrigin, xOrigin, 1);
        sprite.xMotion.setDuration(Long.MAX_VALUE);
        sprite.yMotion = Motion.createIncreasing(yOrigin, yOrigin, 1);
        sprite.yMotion.setDuration(Long.MAX_VALUE);
        return sprite;
    }
    
    /**
     * This only records the frame size and delay; the next getCurrentFrame call cuts the frames. A
     * delay below 0 leaves the sprite as one still image.
     */
    public final void setFrameLayout(int width, int height, int delay) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.frameDelay = delay;
        this.framesCut = false;
    }
    
    public static AnimatedSprite createFromSource(String name, ImageSource source, int xOrigin, int yOrigin) {
        AnimatedSprite sprite = new AnimatedSprite();
       	sprite.name = name;
        sprite.source = source;
        // Setup default (null) sequence and motion
        sprite.xMotion = Motion.createIncreasing(xOrigin, xOrigin, 1);
        sprite.xMotion.setDuration(Long.MAX_VALUE);
        sprite.yMotion = Motion.createIncreasing(yOrigin, yOrigin, 1);
        sprite.yMotion.setDuration(Long.MAX_VALUE);
        return sprite;
    }
    
    final Image getCurrentFrame() {
    	// Lazy instantiation of sprite image that is typically fetched from a source
    	if(image == null && source != null) {
    		// If the source has no image yet, null is returned and the source is kept, so a later
    		// call tries again.
    		image = source.getImage(name);
        	if(image == null) {
        		return null;
        	}
        	
        	// Ensure this call is not repeated
        	source = null;
        	
    	}
    	
    	// Automatically construct the animation sequence from a spritesheet
    	if(frameDelay > -1) {
    		if(!framesCut) {
    			int i = 0;
    			int x, y;
    			x = 0;
    			y = 0;
    			// Frame width and height must be non-zero. A 96 by 64 image with 32 by 32 frames
    			// gives (96 / 32) * (64 / 32) = 6 frames; padding at the right or bottom adds none.
    			frames = new Image[(image.getWidth() / frameWidth) * 
    			                (image.getHeight() / frameHeight)];
    			for(i = 0; i < frames.length; i++) {
    				frames[i] = image.crop(x,y,frameWidth,frameHeight,true);
    				x += frameWidth;
    				// The cut wraps to the next row once another frame would not fit in the width.
    				if((x + frameWidth) > image.getWidth()) {
    					x = 0; y += frameHeight;
    				}
    			}
    			if(System.getProperty("microedition.platform") != null) {
					// On a device release the spritesheet once the frames are cut
					image = null;
    			}
    			// The frames are cut only once
    			framesCut = true;
    		}
    		// The frame index is time / frameDelay modulo the frame count. For example, time 250,
    		// delay 100 and 6 frames give frame 2. A delay of 0 counts as 1.
    		long time = xMotion.getTime();
    		// Use the current time to pick the frame.
    		int maxFrames = Math.max(1,frames.length);
    		// The lower clamp keeps a negative time from producing a negative index.
    		int i = Math.min(Math.max(0,(int)((time/Math.max(1,frameDelay)) % maxFrames)),maxFrames - 1);
    		return frames[i];
    	}
        return image;
    }
    
    private static void applyMotion(Motion motion, int time) {
        if(motion != null) { 
        	motion.update(time);
        }
    }
    
    final void updateMotions(int time) {
        // Update the primary motion vector
        xMotion.update(time);
        yMotion.update(time);
        AnimatedSprite.applyMotion(zMotion,time);
        AnimatedSprite.applyMotion(motionD,time);
        AnimatedSprite.applyMotion(motionE,time);
        AnimatedSprite.applyMotion(motionF,time);
    }
    
    public final void setXMotion(int motionType, int speed, int max, int min, int loop) {
    	this.xMotion = buildMotion(motionType,speed,max,min,loop);
    }
    
    public final void setYMotion(int motionType, int speed, int max, int min, int loop) {
    	this.yMotion = buildMotion(motionType,speed,max,min,loop);
    }
    
    public final void setZMotion(int motionType, int speed, int max, int min, int loop) {
    	this.zMotion = buildMotion(motionType,speed,max,min,loop);
    }
    
    public final void setMotionF(int motionType, int speed, int max, int min, int loop) {
    	this.motionF = buildMotion(motionType,speed,max,min,loop);
    }
    
    public final void setMotionD(int motionType, int speed, int max, int min, int loop) {
    	this.motionD = buildMotion(motionType,speed,max,min,loop);
    }
    
    public final void setMotionE(int motionType, int speed, int max, int min, int loop) {
    	this.motionE = buildMotion(motionType,speed,max,min,loop);
    }
    
    /**
     * Type 1 builds an increasing motion and type 2 a decreasing one; any other type throws
     * IllegalArgumentException.
     */
    private static Motion buildMotion(int motionType, int speed, int max, int min, int loop) {
    	Motion motion;
    	switch(motionType) {
    	case 1:
    		// The third argument is speed + loop, for example 100 + 2 = 102, while the duration is
    		// speed alone.
    		motion = Motion.createIncreasing(min,max,speed + loop);
    		break;
    	case 2:
    		motion = Motion.createDecreasing(min,max,speed + loop);
    		break;
    	default:
    		throw new IllegalArgumentException("Motion type: " + motionType);
    	}
    	motion.setDuration(speed);
    	return motion;
    }
    
    
    /*
     * Getter and setter methods.
     */
	public final int getSequenceIndex() {
		return sequenceIndex;
	}

	public final void setSequenceIndex(int sequenceIndex) {
		this.sequenceIndex = sequenceIndex;
	}

	public final int getSequenceSpeed() {
		return sequenceSpeed;
	}

	public final void setSequenceSpeed(int sequenceSpeed) {
		this.sequenceSpeed = sequenceSpeed;
	}

	
}
