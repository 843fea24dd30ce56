package com.ray.ibasket.g.en;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class t3dlib {

	/**
	 * These start at the 800x480 design size and are replaced with real pixels in onCreate.
	 */
	public static float SCREEN_WIDTH  = 800;
	public static float SCREEN_HEIGHT = 480;
	public static int SCREEN_BPP      	  = 8;
	   
	public static int BITMAP_ID				= 0x4D42;  // universal id for a bitmap
	   
	// states for bitmaps
	public static int BITMAP_STATE_DEAD          = 0;
	public static int BITMAP_STATE_ALIVE         = 1;
	public static int BITMAP_STATE_DYING         = 2;
	public static int BITMAP_ATTR_LOADED         = 128;

	public static int BITMAP_EXTRACT_MODE_CELL   = 0;
	public static int BITMAP_EXTRACT_MODE_ABS    = 1;
	 
	// states for objects
	public static int BOB_STATE_DEAD          = 0;
	public static int BOB_STATE_ALIVE         = 1;
	public static int BOB_STATE_DYING         = 2;
	
	// animation state of the entire object
	public static int BOB_STATE_ANIM_DONE     = 1; // done animating   
	
	// attributes for bobs
	public static int BOB_ATTR_SINGLE_FRAME   = 1; // bob has single frame
	public static int BOB_ATTR_MULTI_FRAME    = 2; // bob has multiple frames
	public static int BOB_ATTR_MULTI_ANIM     = 4; // bob has multiple animations   
	public static int BOB_ATTR_ANIM_ONE_SHOT  = 8; // bob will perform the animation once then stop!   
	public static int BOB_ATTR_VISIBLE        = 16;// bob is visible
	public static int BOB_ATTR_BOUNCE		  = 32;// bob bounces off edges 
	public static int BOB_ATTR_WRAPAROUND     = 64;// bob wraps around edges
	public static int BOB_ATTR_LOADED         = 128;// the bob has been loaded    
	public static int BOB_ATTR_CLONE          = 256;// the bob is a clone, it shares the graphics of its source
	
	public static Canvas pDestCanvas;//就是当前显示的画布。Canvas  画布
	
	// functions /////////////////////////////////////////////
	/**
	 * 创建一个bob，设置位置、尺寸、帧数及属性
	 * @param bob
	 * @param _x
	 * @param _y
	 * @param width
	 * @param height
	 * @param num_frames
	 * @param attr
	 * @return
	 */
	public static int Create_BOB(BOB bob,       // bob to create
		      float _x, float _y,         // initial position
		      int width, int height,     // width of each frame and high of frame
		      int num_frames,           // number of animation frames
		      int attr)                  // attributes of bob
	{
		// set state of bob to alive
		bob.state          = BOB_STATE_ALIVE;
		bob.attr           = attr;
		
		// reset counters
		bob.anim_state     = 0;
		bob.counter_1      = 0;
		bob.counter_2      = 0;
		bob.max_count_1    = 0;
		bob.max_count_2    = 0;
		
		// set animation parms
		bob.curr_frame     = 0;
		bob.num_frames     = num_frames;
		bob.curr_animation = 0; 
		bob.anim_counter   = 0;         
		bob.anim_index     = 0;
		bob.anim_count_max = 0;
		
		// set position of bob
		bob.x  = _x;
		bob.y  = _y;
		bob.xv = 0;
		bob.yv = 0;
		
		bob.width = width;
		bob.height = height;

		for(int index = 0; index < 16; index++)
		{
			bob.varsF[index] = 0;
			bob.varsI[index] = 0;
		}
		 
		// return success
		return(1);
		}
	//////////////////////////////////////////////////////////////////
	// clone bob from another
	public static int Clone_BOB(BOB source_bob, BOB dest_bob)
	{
		// test if both bobs are valid and distinct
		if (source_bob==null || dest_bob==null || source_bob==dest_bob)
		   return(0);
		// first set all scalars, easy ones
		dest_bob.state = source_bob.state;
		dest_bob.anim_state = source_bob.anim_state;
		dest_bob.attr  = source_bob.attr;
		dest_bob.x = source_bob.x;
		dest_bob.y = source_bob.y;
		dest_bob.xv = source_bob.xv;
		dest_bob.yv = source_bob.yv;      
		dest_bob.width = source_bob.width;
		dest_bob.height= source_bob.height;
		dest_bob.width_fill = source_bob.width_fill;
		dest_bob.bpp   = source_bob.bpp;      
		dest_bob.counter_1 = source_bob.counter_1;
		dest_bob.counter_2 = source_bob.counter_2;
		dest_bob.max_count_1 = source_bob.max_count_1;
		dest_bob.max_count_2 = source_bob.max_count_2;
		dest_bob.curr_frame  = source_bob.curr_frame;
		dest_bob.num_frames  = source_bob.num_frames;
		dest_bob.curr_animation = source_bob.curr_animation;      
		dest_bob.anim_counter = source_bob.anim_counter;
		dest_bob.anim_index   = source_bob.anim_index;
		dest_bob.anim_count_max = source_bob.anim_count_max;
		
		// copy animations
		int len = dest_bob.animations.length;
		for(int index = 0; index < len; index++)
		{
			// Each loaded source row is copied whole; unloaded (null) rows are skipped.
			int len2 = source_bob.animations[index] == null ? 0 : source_bob.animations[index].length;
			if(len2 > 0)
			{
				dest_bob.animations[index] = new int[len2];
				for(int index_frame = 0; index_frame < len2; index_frame++)
				{
					dest_bob.animations[index][index_frame] = source_bob.animations[index][index_frame];
				}
			}
		}
		len = dest_bob.varsI.length;
		for(int index = 0; index < len; index++)
		{
			dest_bob.varsF[index] = source_bob.varsF[index];
			dest_bob.varsI[index] = source_bob.varsI[index];
		}
		// images are shared, not copied
		len = dest_bob.images.length;
		for(int index = 0; index < len; index++)
		{
			dest_bob.images[index] = source_bob.images[index];
		}
		// finally set clone flag on
		dest_bob.attr|=BOB_ATTR_CLONE;
		return(1);
	} // end Clone_BOB
	
	/////////////////////////////////////////////////////////////////////
	public static int Draw_BOB(BOB bob)
	{
		// this function draws the current frame of the bob on the destination canvas
		pDestCanvas.drawBitmap((Bitmap)bob.images[bob.curr_frame], bob.x, bob.y, null);
		return(1);
	} // end Draw_BOB
	
	////////////////////////////////////////////////////////////////
	// draws the current frame centered on (x, y)
	public static int Draw_BOB_Centered(BOB bob)
	{
		// Integer division: a width of 45 shifts the image by 22, not 22.5.
		pDestCanvas.drawBitmap((Bitmap)bob.images[bob.curr_frame], bob.x - bob.width/2, bob.y - bob.height/2, null);
		return(1);

	}
	
	
	////////////////////////////////////////////////////////////////
	public static int Animate_BOB(BOB bob)
	{
//		 this function animates a bob, the function in essences sequences the animation
//		 frames based on the animation sequence
//		 note: only the curr_frame data field is animated which is an index
//		 into the bitmap images array
		
		// test if valid bob was passed to function
		if (bob==null)
		   return(0);
		
		// test if this is a single frame bob, in which case do nothing
		if ((bob.attr & BOB_ATTR_SINGLE_FRAME)!=0)
		   {
		   // set current frame to 0 and return
		   bob.curr_frame = 0;
		   return(1);
		   } // end if
		
		// default animation cycle is used for multiple frames on one line
		if ((bob.attr & BOB_ATTR_MULTI_FRAME)!=0)
		   {
		   // test if enough time has elapsed to animate
		   if (++bob.anim_counter >= bob.anim_count_max)
		      {
		      // reset counter
		      bob.anim_counter = 0;
		
		      // increment frame
		      bob.curr_frame++;
		   
		      // test for end of animation sequence
		      if (bob.curr_frame >= bob.num_frames)
		         bob.curr_frame = 0;
		      } // end if
		   } // end if
		else
		if ((bob.attr & BOB_ATTR_MULTI_ANIM)!=0)
		   {
		   // test if enough time has elapsed to animate
		   if (++bob.anim_counter >= bob.anim_count_max)
		      {
		      // reset counter
		      bob.anim_counter = 0;
		
		      // increment index into current animation
		      bob.anim_index++;
		
		      // extract next frame
		      bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];
		      
		      // test for end of animation sequence
		      if (bob.curr_frame == -1) // -1 is end of sequence
		         {
		         // test if this is a one-shot animation
		         if ((bob.attr & BOB_ATTR_ANIM_ONE_SHOT)!=0)
		            {
		            // set state of bob to done, then retract index so animation 
		            // freezes on last frame
		            bob.anim_state = BOB_STATE_ANIM_DONE;
		            // Steps back to the last real frame so a one-shot animation freezes there.
		            bob.anim_index--;
		            bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];
		            } // end if
		         else
		            {
		            // else reset back to beginning of this animation
		            bob.anim_index = 0;
		            bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];
		            } // end else
		         } // end if
		      } // end if
		   } // end if
		
		return(1);
	} // end Animate_BOB

	///////////////////////////////////////////////////////////////
	// animation load function, takes the bob, the animation
	// id, the number of frames in the animation, and the sequence data itself
	// bob is the bob to load animation into
	// anim_index is the animation sequence # 0..n
	// num_frames is the number of frames in the sequence
	int Load_Animation_BOB(BOB bob,         // bob to load animation into
	                    int anim_index,     // animation sequence to load data into
	                    int num_frames,     // number frames in this sequence
	                    int[] sequence)      // array containing sequence data
	{
		// test for valid references
		if (bob==null || sequence==null)
		   return(0);
		
		// Sized from sequence.length plus one for the -1 terminator, while the loop copies only
		// num_frames entries. num_frames must not exceed sequence.length.
		bob.animations[anim_index] = new int[sequence.length + 1];//留出结尾-1的位置
		
		// load sequence data assume BOB_ATTR_MULTI_ANIM is set
		int index;
		for (index = 0; index < num_frames; index++)
		    bob.animations[anim_index][index] = sequence[index];
		
		// terminate pattern with -1
		bob.animations[anim_index][index] = -1;
		
		return(1);
	} // end Load_Animation_BOB

	///////////////////////////////////////////////////////////////////
	// this function loads a specific frame of animation into the bob
	public static int Load_Frame_BOB(BOB bob,         // bob to load the frame into
	                              Bitmap bitmap,
	                              int frame)   // which frame to load with bitmap data
	{
		// test if valid bob was passed to function
		if (bob == null)
			return(0);
		
		// Frame must be below MAX_BOB_FRAMES. Loading any single frame sets the loaded flag.
		bob.images[frame] = bitmap;
		  
		// mark the bob as loaded
		bob.attr |= BOB_ATTR_LOADED; 
		  
		// return success
		return(1);

	} // end Load_Frame_BOB

	

	////////////////////////////////////////////////////
	public static boolean PtInRect (float x,float y, float rectx, float recty, int width, int height)
	{
		// Inclusive bounds: points lying exactly on the right or bottom edge count as inside.
		if(x>=rectx && x<=(rectx+width) && y>=recty && y<=(recty+height))
		{
			return true;
		}
		return false;
	}

}
