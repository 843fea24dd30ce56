package com.ray.ibasket.g.en;

/**
 * Sprite
 *
 */
public class BOB {
	
	/**
	 * Fixed capacity of the animations table; an animation index at or past this value is out of
	 * bounds.
	 */
	public static int MAX_BOB_ANIMATIONS    = 16;			// maximum animation sequences
	/**
	 * Fixed capacity of the images table, so frame indices must stay below this value.
	 */
	public static int MAX_BOB_FRAMES        = 64;			// maximum number of frames (images)
	
	public int state;             		// state of the bitmap object
	public int anim_state;        		// state of the animation subsystem
	public int attr;                	// attributes of the bitmap
	public float x,y;					// position of the object
	public float xv,yv;                 // velocity of the object
	public int width,height;            // size of the bitmap object
	public int width_fill;        		// used to skip to next line
	public int bpp;                		// bits per pixel (usually 8 or 16)
	public int counter_1,				// various counters
	     counter_2;
	public int max_count_1,  			// max values for counter 1 and counter 2
	     max_count_2;
	public int curr_frame;         		// current animation frame being displayed
	public int num_frames;         		// number of animation frames
	public int curr_animation;     		// index of current animation being displayed.
	public int anim_counter;       		// used to time the animation
	public int anim_index;         		// index counter into the animation sequence, note: we do it this way to allow nesting of loops
	public int anim_count_max;     		// number of cycles to take between frames
	/**
	 * Both arrays hold 16 entries, which Create_BOB and Clone_BOB rely on when they loop over
	 * them.
	 */
	public float varsI[];      	// general variables for overloading
	public float varsF[];              	// -"-
	public int animations[][];    		// animation sequences
	public Object images[];  	// the bitmap images of the frames

	public BOB()
	{
		varsI = new float[16];
      	varsF = new float[16];
      	// Each animation row starts null and is set by Load_Animation_BOB.
      	animations = new int[MAX_BOB_ANIMATIONS][];
      	// Every image slot starts null; drawing a frame that was never loaded passes a null bitmap
      	// to the canvas.
      	images = new Object[MAX_BOB_FRAMES];
	}
}
