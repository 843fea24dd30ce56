/*
 * Hosts the basketball game and bridges Android to it. onCreate records the screen size and the
 * scale against an 800x480 layout, and loads the saved score, background and points from
 * preferences. It does this once, guarded by isHasInited, before Game_Init runs, and then shows
 * the layout and possibly an ad banner. Touches go to the game's Touch methods. onPause stops the
 * view's redraw timer and saves progress; onResume restarts the timer and asks AppConnect for the
 * points total. That total arrives in getUpdatePoints. spendPoints and awardPoints change the
 * local copy and the remote balance, then ask for a fresh total.
 */
package com.ray.ibasket.g.en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.airpush.android.Airpush;
import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class iBasketActivity extends Activity implements UpdatePointsNotifier{

	/**
	 * Keys inside the SETTING_INFOS preferences file for the highest score, background index,
	 * points total and prepaid points.
	 */
	public static final String SET_SCORE = "SCORE";
	public static final String SET_INDEXBG = "INDEXBG";
	public static final String SET_POINTS = "POINTS";
	public static final String SET_PREPOINTS = "PREPOINTS";
	
	public static final String SETTING_INFOS = "SETTING_Infos";
	/**
	 * One-time grant, written as both prepoint and points when a first run is detected in
	 * onCreate.
	 */
	public static final int GIVEPOINTS = 121;
	/**
	 * While points stay below this, onCreate shows the ad banner and getUpdatePoints keeps storing
	 * reported totals; at or above it, both stop.
	 */
	public static final int LIMITEDREMOVEADPOINTS = 320;
	
	/**
	 * Assigned in onCreate and used by onKeyDown to step the music stream.
	 */
	AudioManager audioManager;
	
	//拦截音量键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The volume keys are consumed here. Each press moves STREAM_MUSIC by 3 steps with
	        // flag 0, so no system volume panel appears, and returning true stops the default
	        // handling.
	        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
	        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
	        			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 3,
	        			0);
	        	return true;
	        }
	        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
	        {
	        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
	        			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 3,
	        			0);
	        	return true;
	        }
        
	    // Any other key gets the default Activity behaviour.
	    return super.onKeyDown(keyCode, event);
	}
	
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //初始化积分墙，退出时在onDestroy中释放
        AppConnect.getInstance(this);
        
        // Stored statically so the game singleton can reach this activity.
        BasketBallGame.ibasketActivity = this;
        
       //获取屏幕分辨率
       DisplayMetrics dm = new DisplayMetrics();  
       
       getWindowManager().getDefaultDisplay().getMetrics(dm);  
   
       // Scale factors compare the real screen with an 800x480 layout; for example, a 1280x720
       // screen gives scaleWidth 1.6 and scaleHeight 1.5.
       t3dlib.SCREEN_WIDTH = dm.widthPixels;
       t3dlib.SCREEN_HEIGHT = dm.heightPixels;
       
       BasketBallGame.scaleWidth = t3dlib.SCREEN_WIDTH / 800f;
       BasketBallGame.scaleHeight = t3dlib.SCREEN_HEIGHT / 480f;
       
       /**
        * 设置该窗口无标题栏、无状态栏.即全屏.
        */
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        
      // Both window settings come before setContentView below, which Android requires for
      // requestWindowFeature.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
    		  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
      
      
      // Saved data is loaded and Game_Init runs only while BasketBallGame.isHasInited is false.
      if(!BasketBallGame.isHasInited)
      {
       //读取存档
    	   SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);  
    	   // Missing keys read as 0, so a first install starts with score 0, background 0 and no
    	   // points.
    	   BasketBallGame.basketBallGame.highestScore = settings.getInt(SET_SCORE, 0);
    	   BasketBallGame.basketBallGame.bgIndex = settings.getInt(SET_INDEXBG, 0);
    	   
    	   ///读取（用于积分墙的）积分,及预存容器中积分
    	   BasketBallGame.points = settings.getInt(SET_POINTS, 0);
    	   BasketBallGame.prepoint = settings.getInt(SET_PREPOINTS, 0);
    	   
    	   // First-run grant: with prepoint 0 and points 0, both keys are saved as 121, prepoint
    	   // becomes 121, and awardPoints raises the local points to 121 and the remote balance by
    	   // 121. Otherwise the current total is requested and delivered to getUpdatePoints.
    	   if((BasketBallGame.prepoint < 1) && (BasketBallGame.points < 120))
    	   {
    		   settings.edit().putInt(SET_PREPOINTS, 
    				   GIVEPOINTS).commit(); 
    		   BasketBallGame.prepoint = GIVEPOINTS;
    		   settings.edit().putInt(SET_POINTS, 
    				   GIVEPOINTS).commit(); 
    		   
    		   //奖励赠送的（预存）积分。
    		   awardPoints(GIVEPOINTS);
    	   }
    	   else{
    		   
    		   //检测点数
    	       AppConnect.getInstance(this).getPoints(this);
    	   }
    	   
           // Runs after the saved values are assigned, so initialization sees them.
           BasketBallGame.basketBallGame.Game_Init(this);
      }
        
        //使游戏运行在活动中
         BasketBallGame.basketBallGame.bBackGround = true;
        
        //为了增加游戏主界面显示.
        setContentView(R.layout.main);
        
         // AudioManager是管理声音的类
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        
      // Started on every creation as well as from BootReceiver.
      new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID", "airpush", false);
        
      // The points are checked only here, at creation; later changes to points neither add nor
      // remove the banner.
      if (BasketBallGame.points < LIMITEDREMOVEADPOINTS) {
			LinearLayout layout = findViewById(R.id.AdLinearLayout);
			new AdView(this, layout).DisplayAd(30);
		}
        
    }//end of onCreate

  //对应MotionEvent的ACTION_MOVE、ACTION_UP、ACTION_DOWN
  	public boolean onTouchEvent(MotionEvent event) {  

  	// getAction also carries pointer-index bits for extra fingers, so only the plain down, move
  	// and up actions of the first pointer match below.
  	int eventaction = event.getAction();
  	  
  		switch (eventaction)
  		{   
  		   case MotionEvent.ACTION_DOWN:  
  			BasketBallGame.basketBallGame.TouchPressed(event.getX(), event.getY());
  				break;  
  				
  		   case MotionEvent.ACTION_MOVE:  
  			 BasketBallGame.basketBallGame.TouchMoved(event.getX(), event.getY());
  				break;    

  		   case MotionEvent.ACTION_UP:   
  			BasketBallGame.basketBallGame.TouchReleased(event.getX(), event.getY());
  			 break;  
  		 }
  		 
  		// After forwarding, the event still goes to the default handler, whose result is returned.
  		return super.onTouchEvent(event);  
  	 }


  	//在各事件方法中进行保存操作
  	@Override
  	protected void onStop() {
  		super.onStop();
  		
  		// Saves the same three values as onPause. prepoint is not saved here; only the first-run
  		// grant and spendPoints write it.
  		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
  	       
         settings.edit().putInt(SET_SCORE, BasketBallGame.basketBallGame.highestScore).putInt(SET_INDEXBG, 
        		 BasketBallGame.basketBallGame.bgIndex).putInt(SET_POINTS, BasketBallGame.points).commit();
  		
  	}
  	
  	@Override
  	protected void onPause() {
  		super.onPause();
  		
  		// The view may not exist yet. stopTimer removes pending redraw messages, so Game_Main
  		// stops being called.
  		if(iBasketView.basketView!=null)
  			iBasketView.basketView.refreshHandler.stopTimer();
  		
  		//保存存档
        SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
       
        // commit writes synchronously before onPause returns.
        settings.edit().putInt(SET_SCORE, BasketBallGame.basketBallGame.highestScore).putInt(SET_INDEXBG, 
       		 BasketBallGame.basketBallGame.bgIndex).putInt(SET_POINTS, BasketBallGame.points).commit();
  	}

	

	@Override
	protected void onResume() {
		super.onResume();
		
		// resumeTimer reposts only after a stopTimer, so repeated resumes don't start a second
		// redraw cycle.
		if(iBasketView.basketView!=null)
			iBasketView.basketView.refreshHandler.resumeTimer();
		
		//使游戏运行在活动中
         BasketBallGame.basketBallGame.bBackGround = true;
		
	 //获取积分
    AppConnect.getInstance(this).getPoints(this);	
	}
	
	/**
	 * The points wall is released only on exit, not on pause.
	 */
	@Override
	protected void onDestroy() {
		/**
	      * 退出（而不是暂停游戏）时会调用该方法,释放资源。
	      * 暂停后则不调用此方法去释放连接。
	      */
		//释放积分墙
		AppConnect.getInstance(this).finalize();
		
		super.onDestroy();
	}



	//建立对话框 创建Dialog
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Ids 1 to 4 map to the four builders and any other id yields null. Android keeps each
        // created dialog for its id, so each builder normally runs once per id.
        switch(id) {

        case 1:
        	dialog = buildDialog1(this);
        	break;
        case 2:
        	dialog = buildDialog2(this);
        	break;
        case 3:
        	dialog = buildDialog3(this);
        	break;	
        case 4:
        	dialog = buildDialog4(this);
        	break;	
        default:
        	dialog = null;
        	break;

        }
        
        return dialog;
    }


    /**
     * 
     * 对话框１
     * @param context
     * @return
     */
    private Dialog buildDialog1(Context context) {

        // Dialog 1 shows a title, a message and one button that opens the offers wall.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_msg);
        builder.setPositiveButton(R.string.dialog_getpoint, new DialogInterface.
OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            showOffers();
            }
        });
        return builder.create();
    }
    
    
    
    /**
     * 
     * 对话框2
     * 
     * @param context
     * @return
     */
    private Dialog buildDialog2(Context context) {

        // Dialog 2 has three buttons: one opens dialog 3, one opens feedback, one switches the
        // background.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.dialog_title2);
        builder.setPositiveButton(R.string.dialog_app, new DialogInterface.
OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               showDlg3();
            }
        });
        builder.setNeutralButton(R.string.dialog_fankui, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                   //反馈交流
            	showFeedback();
            }
        });
        
        builder.setNegativeButton(R.string.dialog_xzbg, new 
DialogInterface.OnClickListener() {
            // Moves the game to the background selection screen.
            public void onClick(DialogInterface dialog, int whichButton) {
              //切换皮肤
            	BasketBallGame.basketBallGame.GoToSelectBg();
            }
            });
        return builder.create();
    }
    
    /**
     * 
     * 对话框3
     * @param context
     * @return
     */
private Dialog buildDialog3(Context context) {

    // Dialog 3 offers the offers wall or the library's more-apps page.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setTitle(R.string.dialog_app);
    builder.setPositiveButton(R.string.dialog_tuijian, new DialogInterface.
OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	showOffers();
        }
    });
    builder.setNeutralButton(R.string.dialog_zjapp, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	showMore();
        }
    });
    
    return builder.create();
}
    
    /**
     * 
     * 对话框4
     * @param context
     * @return
     */
private Dialog buildDialog4(Context context) {
// Dialog 4 has the same single offers button as dialog 1, with the ad-removal title and message.
AlertDialog.Builder builder = new AlertDialog.Builder(context);
  builder.setTitle(R.string.dialog_removead);
  builder.setMessage(R.string.dialog_removeadmsg);
  builder.setPositiveButton(R.string.dialog_getpoint, new DialogInterface.
OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
    showOffers();
      }
  });
  return builder.create();
}
    
    /////////////////////////Callback  积分
    /// <summary>
    /// 奖励积分的回调函数，返回的是累计积分
    /// </summary>
    /// <param name="currencyName">积分名称</param>
    /// <param name="pointTotal">累计积分</param>
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		//实现存档进度
		    //有可能pre比p大。
		    if(BasketBallGame.prepoint>10 && (BasketBallGame.prepoint > pointTotal))
		    	pointTotal = BasketBallGame.prepoint;
        	
        	
        	// Before this, a reported total below a prepoint above 10 is raised to prepoint; for
        	// example, a report of 0 with prepoint 121 stores 121. The total is stored locally and
        	// in preferences only while points are below 320.
        	if(BasketBallGame.points < LIMITEDREMOVEADPOINTS) //320
        	{
		        	BasketBallGame.points = pointTotal;
		        	
		        	SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
		        	settings.edit().putInt(SET_POINTS, pointTotal).commit();
        	}
	}

	/**
	 * A failed query leaves the local points unchanged.
	 */
	@Override
	public void getUpdatePointsFailed(String error) {
	}
	
	/**
	 * 扣减积分
	 * 
	 * @param subpoints 扣减的积分
	 */
	public void spendPoints(int subpoints)
	{
		//先扣预存积分
		if(BasketBallGame.prepoint >= BasketBallGame.REDUCEPOINTS)
		{
			// prepoint is reduced by subpoints and saved, but only when it is at least
			// BasketBallGame.REDUCEPOINTS.
			BasketBallGame.prepoint = BasketBallGame.prepoint - subpoints;
			
			SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
			settings.edit().putInt(SET_PREPOINTS, BasketBallGame.prepoint).commit();
		}
		
		// The local and remote points are reduced only while points are below 120, so points of
		// 121 leave the remote balance untouched. After a deduction the total is requested again
		// and arrives in getUpdatePoints.
		if(
				BasketBallGame.points < 120
				)
		{
			BasketBallGame.points=BasketBallGame.points-subpoints;
			
			AppConnect.getInstance(this).spendPoints(subpoints,this);
			
			//重新同步
			AppConnect.getInstance(this).getPoints(this);	
		}
	}
	/**
	 * 赠送积分
	 * @param addpoints 赠送积分数
	 */
	//奖励积分
	public void awardPoints(int addpoints)
	{
		// The local total rises at once, so the game sees it before the library replies; the
		// getPoints reply then goes through getUpdatePoints.
		BasketBallGame.points+=addpoints;
		AppConnect.getInstance(this).awardPoints(addpoints,this);
		
		AppConnect.getInstance(this).getPoints(this);	
	}
	
	/// 更多积分墙
	public void showOffers()
	{
		// Opens the library's offers wall, where points are earned.
		AppConnect.getInstance(this).showOffers(this);
	}
	
	//广告位
	public void showMore()
	{
		// Opens the library's more-apps page.
		AppConnect.getInstance(this).showMore(this);     
	}
	
	//欢迎留言
	public void showFeedback()
	{
		// Opens the library's feedback screen.
		AppConnect.getInstance(this).showFeedback();     
	}
	
	//推送广告
	public void getPushAd()
	{
		// Asks the library to fetch a push ad.
		AppConnect.getInstance(this).getPushAd();
	}
	
	//显示对话框3
	public void showDlg3()
	{
		// Shows the managed dialog 3, the one built by buildDialog3.
		showDialog(3);
	}
}
