/*
 * Runs the game loop by redrawing. Each constructor registers the view in the static basketView
 * field and starts RefreshHandler, which invalidates the view and re-posts itself every 34 ms.
 * Each onDraw hands the canvas to BasketBallGame and t3dlib before calling Game_Main, so one game
 * step runs per redraw. The activity pauses and resumes this loop through stopTimer and
 * resumeTimer.
 */
package com.ray.ibasket.g.en;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class iBasketView extends View {
	
	public static iBasketView basketView = null;
	
	private int x;			//记录当前点击的X坐标
	private int y;	
	
	RefreshHandler refreshHandler = new RefreshHandler();
	public boolean bStopped = false;

	public iBasketView(Context context) {
		super(context);
		
		basketView = this;
		
		refreshHandler.startTimer();
	}

	public iBasketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		basketView = this;
		
		refreshHandler.startTimer();
	}

	public iBasketView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		basketView = this;
		
		refreshHandler.startTimer();
	}

	class RefreshHandler extends Handler {

		//循环时间间隔(ms)
		private static final long DELAY_MILLIS = 34;
		private static final int TIMERID = 100;
		@Override
		public void handleMessage(Message msg) {
			iBasketView.this.invalidate();//重新绘制
			
			// Re-posting after each invalidate keeps a single message cycling; 34 ms gives about
			// 29 frames per second if drawing keeps up.
			sendMessageDelayed(obtainMessage(TIMERID), DELAY_MILLIS);
		}
		/**
		 * 使页面自动刷新发送，主要有刷新频率
		 */
		public void startTimer() {
			Message msg = obtainMessage(TIMERID);
			sendMessage(msg);
		}
		
		/**
		 * 暂停时停止刷新
		 */
		public void stopTimer() {
			
			removeMessages(TIMERID);
			iBasketView.this.bStopped = true;
		}
		
		/**
		 * 返回时重新发送刷新
		 */
		public void resumeTimer()
		{
			// Reposting only after a stop prevents a second cycle, which would double the redraw
			// rate.
			if(iBasketView.this.bStopped)
				sendMessageDelayed(obtainMessage(TIMERID), DELAY_MILLIS);
			iBasketView.this.bStopped = false;
		}
	}
	
	/**
	 * 重载绘制屏幕
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		 
		// The canvas is valid only during this draw, so both static references are reassigned
		// every frame before Game_Main uses them.
		BasketBallGame.pDestCanvas = canvas;
		t3dlib.pDestCanvas = canvas;
		
		//游戏主体  一直循环调用
		BasketBallGame.basketBallGame.Game_Main();
	
	}
	
}
