/*
 * Runs a drag-to-shoot basketball game drawn on an Android Canvas, with one shared instance
 * holding all state. Game_Init must come first: it loads sounds and bitmaps, rescales the static
 * layout values once through ResetVariables, builds the source and target balls and starts a round
 * through GoToGameMain. After that the touch handlers record a drag and fire a ball on release,
 * and Game_Main, called once per frame with pDestCanvas set, draws the screen for the current
 * gameState. In the main screen each ball is moved, tested against the backboard, rim point, wall,
 * ground and the other balls, and scored when its box covers two checkpoints in order. The
 * collision helpers pass results through the shared hitX, hitY and hitT arrays.
 */
package com.ray.ibasket.g.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds every piece of game state as fields; positions and sizes are static so ResetVariables can
 * scale them in place, while round state lives on the instance.
 */
public class BasketBallGame {

	/**
	 * Created when the class loads; the constructor is package-private, so other classes reach the
	 * game through this field.
	 */
	public static BasketBallGame basketBallGame = new BasketBallGame();
	/**
	 * Together with prepoint this gates play: a release only starts the clock when points is at
	 * least 120 or prepoint is at least REDUCEPOINTS, and the remove-ad button is active only
	 * while points lies in [120, LIMITEDREMOVEADPOINTS).
	 */
	public static int points;
	public static int prepoint;
	public static Paint paint = new Paint();
	public static iBasketActivity ibasketActivity;
	/**
	 * Amount handed to spendPoints when time runs out, and the prepoint threshold checked before a
	 * round may start.
	 */
	public static int REDUCEPOINTS = 10;
	private static Random ran = new Random();
	/**
	 * Seven start positions for the source ball that give 75 points per basket. ResetVariables
	 * scales them in place; because they are ints, each compound multiply truncates, so 580 scaled
	 * by 1.5 stays 870 but 581 by 1.5 becomes 871.
	 */
	private static int[][] BallPoses3 =
	{
	{580,318},
	{684,248},
	{760,254},
	{710,318},
	{596,372},
	{648,334},
	{564,256}	
	};

	/**
	 * Twelve start positions worth 50 points. A random index 0..18 picks one: 0..6 select
	 * BallPoses3 and 7..18 select BallPoses2[index - 7], so the 50-point spots come up 12 times in
	 * 19.
	 */
	private static int[][] BallPoses2 =
	{
	{382,342},
	{198,372},
	{198,240},
	{376,226},
	{268,352},
	{496,282},
	{268,372},
	{364,270},
	{440,348},
	{534,268},
	{536,328},
	{530,380}
	};
	
	/**
	 * Restitution along the contact normal: a ball hitting a line with normal speed 10 leaves with
	 * normal speed 6, and a ball-ball impact keeps 0.6 of the relative normal speed.
	 */
	private static final float cof_E = 0.6f;// 设置能量损失率
	/**
	 * Slots in a ball's varsF: mass, then the center saved at the start of the frame, which the
	 * swept collision tests use as the start of the motion path.
	 */
	public static int INDEX_MASS = 0;
	public static int INDEX_PRE_X = 1;
	public static int INDEX_PRE_Y = 2;
	public static float GRAVITY = 1.1f;
	/**
	 * Slots in a ball's varsI. Slots 0 and 1 of the source ball hold the drag point, so these
	 * start at 2: two checkpoint flags, the shot's point value, its sequence number, a scored flag
	 * and a touched-rim-or-board flag.
	 */
	public static int PASSEDTOBASKET1 = 2;
	public static int PASSEDTOBASKET2 = 3;
	public static int SCORE = 4;
	public static int INDEXSHOOT = 5;
	public static int BHIT = 6;
	public static int BTOUCHED = 7;
	/**
	 * End points of the backboard outline; DrawGameMain tests the edges 1-2, 3-4, 3-5 and 5-2 as
	 * line segments.
	 */
	public static float REBOUNDSX1 = 94;
	public static float REBOUNDSY1 = 114;
	public static float REBOUNDSX2 = 94;
	public static float REBOUNDSY2 = 195;
	public static float REBOUNDSX3 = 60;
	public static float REBOUNDSY3 = 103;
	public static float REBOUNDSX4 = 94;
	public static float REBOUNDSY4 = 114;
	public static float REBOUNDSX5 = 60;
	public static float REBOUNDSY5 = 192;
	/**
	 * Rim point, tested as a zero-length segment, so only the endpoint tests in
	 * Compute_Collisions_Contact can fire on it.
	 */
	public static float BASKETX = 136;
	public static float BASKETY = 186;
	/**
	 * Where the basket bitmap is drawn; it is painted after the balls so it covers them.
	 */
	public static float BASKETBPX = 94;
	public static float BASKETBPY = 186;
	/**
	 * Scoring checkpoints with equal x: the first sits above the second (170 over 202 before
	 * scaling, canvas y grows downward), so a ball must pass down through the hoop to score.
	 */
	public static float TOBASKETX1 = 115;
	public static float TOBASKETY1 = 170;
	public static float TOBASKETX2 = 115;
	public static float TOBASKETY2 = 202;
	
	/**
	 * Left wall is the vertical segment x = 0 from y 0 to 414, and the floor runs along y = 414
	 * from x 0 to 800, both in unscaled layout units.
	 */
	public static float WALLX1 = 0;
	public static float WALLY1 = 0;
	public static float WALLX2 = 0;
	public static float WALLY2 = 414;
	public static float GROUNDX1 = 0;
	public static float GROUNDY1 = 414;
	public static float GROUNDX2 = 800;
	public static float GROUNDY2 = 414;
	/**
	 * Top-left corners of the timer and score boards; text is centered inside BOARDWIDTH from
	 * these.
	 */
	public static float BOARDTIMEX = 498;
	public static float BOARDTIMEY = 6;
	public static float BOARDSCOREX = 650;
	public static float BOARDSCOREY = 6;
	public static float POINTSX = 300;
	public static float POINTSY = 27;
	public static float BOARDWIDTH = 140;
	public static float BOARDHEIGHT = 56;
	public static float X2X = 210;
	public static float X2Y = 12;
	public static float X3X = 274;
	public static float X3Y = 12;
	public static float SHOWCLEANBPX = 54;
	public static float SHOWCLEANBPY = 90;
	public static float SHOWLITTLETIMEBPX = 54;
	public static float SHOWLITTLETIMEBPY = 180;
	public static float MENUPLAYX = 288;
	public static float MENUPLAYY = 74;
	public static float MENUSCOREX = 146;
	public static float MENUSCOREY = 184;
	public static float MENUSETTINGX = 390;
	public static float MENUSETTINGY = 184;
	public static float SETX = 32;
	public static float SETY = 6;
	public static float TIMEUPX = 200;
	public static float TIMEUPY = 70;
	public static float MYSELFGAMEX = 98;
	public static float MYSELFGAMEY = 330;
	public static float MOREGAMEX = 318;
	public static float MOREGAMEY = 330;
	public static float PLAYAGAINX = 538;
	public static float PLAYAGAINY = 310;
	public static float REMOVEADX = 538;
	public static float REMOVEADY = 220;
	public static float SELECT1X = 16;
	public static float SELECT1Y = 48;
	public static float SELECT2X = 408;
	public static float SELECT2Y = 48;
	public static float SELECT3X = 16;
	public static float SELECT3Y = 284;
	public static float SELECT4X = 408;
	public static float SELECT4Y = 284;
	public static float SELECTCHECK1X = 188;
	public static float SELECTCHECK1Y = 14;
	public static float SELECTCHECK2X = 580;
	public static float SELECTCHECK2Y = 14;
	public static float SELECTCHECK3X = 188;
	public static float SELECTCHECK3Y = 250;
	public static float SELECTCHECK4X = 580;
	public static float SELECTCHECK4Y = 250;
	public static float SELECTBGWIDTH = 376;
	public static float SELECTBGHEIGHT = 188;
	public static float SELECTBGBACKX = 30;
	public static float SELECTBGBACKY = 8;
	public static float SCOREX = 218;
	public static float SCOREY = 206;
	public static float HIGHSCOREX = 110;
	public static float HIGHSCOREY = 260;
	/**
	 * Length added past the finger along the drag direction to place the aimed apex; scaled by the
	 * height factor only.
	 */
	public static float EXTENDLENGTH = 120;
	
	/**
	 * Screen-to-layout factors set before Game_Init. ResetVariables multiplies every static layout
	 * value by them on each call, so the layout stays right only if it runs once per process.
	 */
	public static float scaleHeight;
	public static float scaleWidth;
	public static float FONTSIZE = 24;
	/**
	 * Set by Game_Init at the start of loading, before any bitmap is read.
	 */
	public static boolean isHasInited = false;
	
	/**
	 * One-element out-parameter arrays shared by the geometry helpers; each helper overwrites
	 * them, so a result must be read before the next call.
	 */
	public float[] hitX = new float[1];
	public float[] hitY = new float[1];
	public float[] hitT = new float[1];
	/**
	 * False until the first accepted release of a round; while false the timer shows a fixed 90.00
	 * and does not run.
	 */
	private boolean bGameBegin;
	/**
	 * Wall-clock time of the last timer update; DrawTime adds the gap since this to usedTicks each
	 * frame.
	 */
	private long beginTicks;
	/**
	 * Remaining time at the last countdown beep, used to space beeps one second apart.
	 */
	private long pipTicks;
	/**
	 * Milliseconds of the 90 s round used so far; a clean basket lowers it by 10000, giving time
	 * back.
	 */
	private long usedTicks;
	/**
	 * Balls in flight, in firing order; DrawGameMain removes balls that leave the screen or
	 * settle.
	 */
	private ArrayList<BOB>  ballsList = new ArrayList<BOB>();
	/**
	 * Ball waiting at the start spot; the player drags away from it and each release fires a copy
	 * from its position.
	 */
	private BOB sourceBall = new BOB();
	/**
	 * Marker drawn at the end of the aim preview.
	 */
	private BOB targetBall = new BOB();
	private GAMESTATE gameState;
	/**
	 * Popup flags and frame counters are one-element arrays so DrawShowLittleBp can clear the flag
	 * and reset the count it was given.
	 */
	private boolean[] bWow = new boolean[1];
	private boolean[] bYeeHaw = new boolean[1];
	private boolean[] bClean = new boolean[1];
	private int[] countWowTicks = new int[1];
	private int[] countYeeHawTicks = new int[1];
	private int[] countCleanTicks = new int[1];
	/**
	 * Canvas every draw call targets; it must be set before Game_Main runs.
	 */
	public static Canvas pDestCanvas;
	/**
	 * True while a drag is in progress in the main screen; it makes DrawGameMain draw the aim
	 * curve.
	 */
	private boolean bPressedSourceBall = false;
	private int score = 0;
	private boolean bX2 = false;
	private boolean bX3 = false;
	/**
	 * Counts shots fired in the round; each new ball takes the current value as its sequence
	 * number before it is incremented.
	 */
	private int shootCount = 0;
	/**
	 * Sequence number of the last scored shot while no multiplier is active. Starting at -2 keeps
	 * shot 0 from counting as consecutive, since |0 - (-2)| is 2, not 1.
	 */
	private int lastScoredShot = -2;
	/**
	 * Value of shootCount when a multiplier began or stepped up, that is, the number the next
	 * fired ball will get.
	 */
	private int beginIndex;
	private Bitmap pBallBp;
	private Bitmap pBasketBp;
	private Bitmap pBgBp;
	private Bitmap pBgThumbBp1;
	private Bitmap pBgThumbBp2;
	private Bitmap pBgThumbBp3;
	private Bitmap pBgThumbBp4;
	private Bitmap pBgBp1;
	private Bitmap pBgBp2;
	private Bitmap pBgBp3;
	private Bitmap pBgBp4;
	private Bitmap pBoardBp;
	private Bitmap pX2Bp;
	private Bitmap pX3Bp;
	private Bitmap pWowBp;
	private Bitmap pYeeHawBp;
	private Bitmap pCleanBp;
	private Bitmap pWowSmallBp;
	private Bitmap pYeeHawSmallBp;
	private Bitmap pCleanSmallBp;
	private Bitmap pBackBp;
	private Bitmap pTimeUpBp;
	private Bitmap pPlayAgainBp;
	private Bitmap pStartBallBp;
	private Bitmap pTargetBallBp;
	private Bitmap pCheckMarkBp;
	private Bitmap pCheckUnMarkBp;
	private Bitmap pScoreBp;
	private Bitmap pHighScoreBp;
	private Bitmap pSettingBp;
	private Bitmap pMySelfGameBp;
	private Bitmap pMoreGameBp;
	private Bitmap pRemoveAdBp;
	/**
	 * Background choice 0..3 used by Game_Init; values outside that range leave pBgBp unassigned
	 * there.
	 */
	public int bgIndex;
	private boolean bPressedBack;
	private boolean bPressedCheck1;
	private boolean bPressedCheck2;
	private boolean bPressedCheck3;
	private boolean bPressedCheck4;
	private boolean bPressedSet;
	/**
	 * Best score so far; raised only when a round times out.
	 */
	public int highestScore;
	private boolean bPressedPlayAgain;
	/**
	 * When set, DrawTime restarts beginTicks on its next run so time spent away is not charged to
	 * the round.
	 */
	public boolean bBackGround;
	private boolean bPressedMySelfGame;
	private boolean bPressedMoreGame;
	private boolean bPressedRemoveAd;
	private MediaPlayer mpPipMusic;
	private MediaPlayer mpAirhornMusic;
	private MediaPlayer mpCleanMusic;
	private MediaPlayer mpGoBasketMusic;
	private MediaPlayer mpReboundsMusic;
	private MediaPlayer mpYehaaMusic;

	BasketBallGame()
	{
		// Only popup and button flags are set here; round state is set by GoToGameMain, which
		// Game_Init calls.
		super();
		bWow[0] = false;
		bYeeHaw[0] = false;
		bClean[0] = false;
		countWowTicks[0] = 0;
		countYeeHawTicks[0] = 0;
		countCleanTicks[0] = 0;
		bPressedPlayAgain = false;
		bBackGround = false;
	}
	
	//判断两直线是否相交交点在线段上
	boolean Compute_LineToLine(float p0x, float p0y, float p1x, float p1y, float  p2x, float p2y, float p3x, float p3y, float[] jx, float[] jy)
	{
		// this Function intersect two lines with optional segment start . return xi,yi
		//解法一  向量法
		// Line 1 A = P0 , B = P1 => S1 = P1-P0
		float s1x = p1x - p0x;
		float s1y = p1y - p0y;
		// Line 2 C = P2, D = P3 => S2 = P3-P2
		float s2x = p3x - p2x;
		float s2y = p3y - p2y;
	
		// s and t are the positions of the crossing along the second and first segments; the
		// shared denominator is the cross product of the two directions. For (0,0)-(10,0) against
		// (5,-5)-(5,5) it is 100 and s = t = 0.5, giving (5,0). Parallel segments make it zero, so
		// s and t become infinite or NaN, the range test fails and false is returned.
		float s = (-s1y * (p0x - p2x) + s1x * (p0y - p2y)) / (-s2x * s1y + s1x * s2y);
		float t = (s2x * (p0y - p2y) - s2y * (p0x - p2x)) / (-s2x * s1y + s1x * s2y);
	
		// Both parameters in [0,1] mean the crossing lies on both segments; the point is rebuilt
		// from the first segment using t.
		if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
		{
			// Collision detected
			jx[0] = p0x + (t * s1x);
			jy[0] = p0y + (t * s1y);
			return true;
		}
		return false; // 没有碰撞发生
	}
	
	//计算点到线段最短距离所在的点
	double Compute_PointToLine(float pointx,float pointy, float x0,float y0, float x1,float y1,float[] jx,float[] jy,float[] t)
	{
		//过点（pointx,pointy）到（x0,y0）（x1,y1）直线的垂线交点(jx,jy)			
		double length = 0;
		//首先检查两点是否重合
		if(x0 == x1 && y0 == y1)
		{
			// A zero-length segment has only one point, so that point is the answer and t is 0.
			t[0] = 0;
			jx[0] = x0;
			jy[0] = y0;
			length = Math.sqrt((pointx - jx[0])*(pointx - jx[0]) + (pointy - jy[0])*(pointy -jy[0]));
		}
		else
		{				
			//检查点在直线上
			if((y1 -y0)*(x1 -pointx)== (y1 - pointy)*(x1 - x0))
			{
				// The point lies on the segment's line. A vertical segment has no x extent, so t
				// is measured along y; outside [0,1] the result snaps to the nearer endpoint and t
				// is clamped.
				if(x1 - x0 == 0)
				{
					t[0] = (pointy - y0)/(y1 - y0);//记录下在矢量上的位置度
					if(t[0] >= 0 && t[0] <= 1)
					{
						jx[0] = pointx;
						jy[0] = pointy;
						length = 0;
					}
					else if(t[0] < 0)
					{
						jx[0] = x0;
						jy[0] = y0;
						t[0] = 0;
						length = Math.sqrt((x0 - pointx)*(x0 - pointx) + (y0 - pointy)*(y0 -pointy));
					}
					else
					{
						jx[0] = x1;
						jy[0] = y1;
						t[0] = 1;
						length = Math.sqrt((x1 - pointx)*(x1 - pointx) + (y1 - pointy)*(y1 -pointy));
					}
				}
				else
				{
					// Same clamping as the vertical case, with t measured along x.
					t[0] = (pointx - x0)/(x1 - x0);//记录下在矢量上的位置度
					if(t[0] >= 0 && t[0] <= 1)
					{
						jx[0] = pointx;
						jy[0] = pointy;
						length = 0;
					}
					else if(t[0] < 0)
					{
						jx[0] = x0;
						jy[0] = y0;
						t[0] = 0;
						length = Math.sqrt((x0 - pointx)*(x0 - pointx) + (y0 - pointy)*(y0 -pointy));
					}
					else
					{
						jx[0] = x1;
						jy[0] = y1;
						t[0] = 1;
						length = Math.sqrt((x1 - pointx)*(x1 - pointx) + (y1 - pointy)*(y1 -pointy));
					}
				}
			}
			else
			{
				//无垂点情况
				if(y1 - y0 == 0)
				{
					// Not on the line: for a horizontal segment the foot of the perpendicular is
					// straight below or above the point. In this branch t is not clamped, so the
					// foot may lie on the line past either end and callers must check t
					// themselves.
					jx[0] = pointx;
					jy[0] = y1;
					t[0] = (pointx - x0)/(x1 - x0);//记录下在矢量上的位置度
				}
				else if(x1 - x0 == 0)
				{
					jx[0] = x1;
					jy[0] = pointy;
					t[0] = (pointy - y0)/(y1 - y0);//记录下在矢量上的位置度
				}
				else
				{
					// General case with the line written as (c + d t, a + b t). The formula
					// reduces to t = (d(px - c) + b(py - a)) / (d^2 + b^2). For point (0,10) and
					// segment (0,0)-(10,10): k = 1, t = 10/20 = 0.5, foot (5,5), distance about
					// 7.07.
					float a = y0;
					float b = y1 - y0;
					float c = x0;
					float d = x1 - x0;
					float k = d/b;
					//相交点的系数t计算公式
					t[0] =(-k*c+k*pointx + pointy -a)/(d*k + b);//记录下在矢量上的位置度
					jx[0] = d*t[0] + x0;
					jy[0] = b*t[0] + y0;
				}
				//求导计算得出的距离
				length = Math.sqrt((pointx - jx[0])*(pointx - jx[0]) + (pointy - jy[0])*(pointy -jy[0]));
			}
		}
		// Distance from the point to the chosen foot; zero when the point lies on the segment.
		return length;
	}
	

	public float DOT_PRODUCT(float ux,float uy, float vx,float vy)		// 矢量点乘 求矢量的内积z
	{
		return ux*vx+uy*vy;
	}
	
	boolean Compute_Collisions(BOB pBOB,float qx,float qy,float px,float py)
	{
		// When the contact point equals the center, the center is moved back one unit against the
		// velocity so the normal below has a direction.
		if(px == qx && py == qy)
		{
			float length = (float) Math.sqrt(pBOB.xv*pBOB.xv + pBOB.yv*pBOB.yv);
			qx = qx - pBOB.xv/length;
			qy = qy - pBOB.yv/length;
		}
		// The normal runs from the ball center q to the contact point p, so a positive normal
		// speed means the ball is moving toward the contact. Nothing happens unless p lies within
		// half the ball's width.
		float nabx = px - qx;
		float naby = py - qy;
		float length = (float)Math.sqrt(nabx*nabx + naby*naby);
		if(length <= pBOB.width / 2)
		{
			nabx = nabx/length;
			naby = naby/length;
			float  tabx = -naby;
			float  taby = nabx;
		
			// Velocity is split into tangent and normal parts. Example: a ball falling at (0,10)
			// onto a point directly below has normal (0,1), normal speed 10 and tangent speed 0;
			// it leaves at (0,-6).
			float vait = DOT_PRODUCT(pBOB.xv,pBOB.yv,tabx,taby);
			float vain = DOT_PRODUCT(pBOB.xv,pBOB.yv,nabx,naby);
		
			//计算碰撞后速度
			float vafn = -cof_E *vain;
			float vaft = vait;
			//计算粒子粒子同时，矢量切率分解在切线和法线上模的大小，并折算在x，y方向的大小得出最终速度大小
			float xfa = vafn*nabx + vaft*tabx;
			float yfa = vafn*naby + vaft*taby;
		
			//计算碰撞后速度		
			pBOB.xv = xfa;
			pBOB.yv = yfa;
			//处理碰撞后去除修正粒子穿透运动
			float qpx = qx - px;
			float qpy = qy - py;				
			float r = pBOB.width / 2;
			float t = (r + 2)/(float)Math.sqrt(qpx*qpx + qpy*qpy);
			pBOB.x = t*qpx + px;
			pBOB.y = t*qpy + py;
			return true;
		}		
		return false;
	}
	
	/**
	 * Writes into the shared hitX/hitY/hitT scratch arrays, so calls must not overlap.
	 */
	boolean Compute_Collisions_Segment(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// this function tests if pFOB has collided with a line, and if so
		// automatically responds to contact with line by reflecting 
		// the velocity vector along the normal to the line
		float[] jx = hitX;
		// First the frame's motion path, from the saved center to the new center, is tested
		// against the segment, so a fast ball cannot pass through a thin line within one frame.
		float[] jy = hitY;
		float qpx;
		float qpy;
		float r;
		float t;
		if(Compute_LineToLine(pBOB.x,pBOB.y,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],x0,y0,x1,y1,jx,jy))
		{
			//处理碰撞后去除修正粒子穿透运动
			qpx = pBOB.varsF[INDEX_PRE_X] - jx[0];
			// On a crossing, the ball is put back along the path toward its saved center, exactly
			// one radius from the crossing point; the contact test that follows then sees it
			// touching and reflects the velocity.
			qpy = pBOB.varsF[INDEX_PRE_Y] - jy[0];				
			r = pBOB.width / 2;
			t = (r)/(float)Math.sqrt(qpx*qpx + qpy*qpy);
			pBOB.x = jx[0] + t*qpx;
			pBOB.y = jy[0] + t*qpy;
			return Compute_Collisions_Contact(pBOB,x0,y0,x1,y1);
		}
		// Without a crossing, the contact test still runs, because the ball may overlap the line
		// without its center crossing it.
		return Compute_Collisions_Contact(pBOB,x0,y0,x1,y1);
	}
	
	boolean Compute_Collisions_Contact(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// this function tests if pFOB has collided with a line, and if so
		// automatically responds to contact with line by reflecting 
		// the velocity vector along the normal to the line
		float[] px = hitX;
		// Flow: if the perpendicular foot of the center falls within a non-degenerate segment,
		// that foot is the contact point; otherwise each endpoint is tested against the frame's
		// motion path, first x0,y0 then x1,y1.
		float[] py = hitY;
		float[] t = hitT;
		double len=Compute_PointToLine(pBOB.x,pBOB.y,x0,y0,x1,y1,px,py,t);
		// A zero-length segment always takes the endpoint branch, which is how the rim point is
		// tested.
		if(!(t[0] < 0 || t[0] > 1) && (x0 != x1 || y0 != y1))
		{
			return Compute_Collisions(pBOB,pBOB.x,pBOB.y,px[0],py[0]);				
		}
		else
		{
			boolean bCollisions = false;
			float x6;
			float y6;
			float qpx;
			float qpy;
			float qqx;
			float qqy;
			float le;
			float r;
			float r2;
			float tt;
			// Arguments are swapped here: the endpoint is the point and the motion path from the
			// saved center to the current center is the segment, so len is how close the path came
			// to the endpoint and t says where along the path.
			len= Compute_PointToLine(x0,y0,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
			if(len <= pBOB.width / 2 && t[0] >= 0 && t[0] <= 1)
			{
				x6 = pBOB.varsF[INDEX_PRE_X];
				y6 = pBOB.varsF[INDEX_PRE_Y];
				qpx = x6 - pBOB.x;
				qpy = y6 - pBOB.y;
				//求出x0,y0点到交点的距离
				le =  (x0-px[0])*(x0-px[0])   +   (y0-py[0])*(y0-py[0]);
				// r is half the chord the ball's circle cuts through the endpoint along the path,
				// and r2 is how far the closest path point lies from the saved center. Example:
				// radius 10 and closest distance 6 give r = 8.
				r = (float)Math.sqrt(pBOB.width*pBOB.width/4 - le);
				r2 = (float)Math.sqrt((px[0]-x6)*(px[0]-x6)+(py[0]-y6)*(py[0]-y6));
				// When the first touch lies between the saved center and the closest point, the
				// ball is placed r - 1 back from the closest point, just inside touching range;
				// otherwise the saved center is used. With r = 8 it sits 7 back, about 9.2 from
				// the endpoint, which is within 10.
				if(r <= r2)
				{
					tt = (r - 1)/(float)Math.sqrt(qpx*qpx + qpy*qpy);
					qqx = px[0] + tt*qpx;
					qqy = py[0] + tt*qpy;
					bCollisions = Compute_Collisions(pBOB,qqx,qqy,x0,y0);
				}
				else
				{
					//修正粒子穿透运动
					bCollisions = Compute_Collisions(pBOB,x6,y6,x0,y0);
				}
				
			}
			// The second endpoint is tried only if the first produced no response, so one call
			// reflects the ball at most once.
			if(!bCollisions)
			{
				len=Compute_PointToLine(x1,y1,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
				if(len <= pBOB.width / 2 && t[0] >= 0 && t[0] <= 1)
				{
					x6 = pBOB.varsF[INDEX_PRE_X];
					y6 = pBOB.varsF[INDEX_PRE_Y];
					qpx = x6 - pBOB.x;
					qpy = y6 - pBOB.y;				
					//求出x1,y1点到交点的距离
					le =  (x1-px[0])*(x1-px[0])   +   (y1-py[0])*(y1-py[0]);
					r = (float)Math.sqrt(pBOB.width*pBOB.width/4 - le);
					r2 = (float)Math.sqrt((px[0]-x6)*(px[0]-x6)+(py[0]-y6)*(py[0]-y6));
					if(r <= r2)
					{
						tt = (r - 1)/(float)Math.sqrt(qpx*qpx + qpy*qpy);
						qqx = px[0] + tt*qpx;
						qqy = py[0] + tt*qpy;
						bCollisions = Compute_Collisions(pBOB,qqx,qqy,x1,y1);
					}
					else
					{
						//修正粒子穿透运动
						bCollisions = Compute_Collisions(pBOB,x6,y6,x1,y1);
					}
				}			
			}	
			return bCollisions;
		}
	}
	
	/**
	 * Same idea as Compute_Collisions_Contact but with no distance checks before the endpoint tests.
	 */
	boolean Compute_Collisions_ContactUnchecked(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// this function tests if pFOB has collided with a line, and if so
		// automatically responds to contact with line by reflecting 
		// the velocity vector along the normal to the line
		float[] px = hitX;
		// Like Compute_Collisions_Contact, except that Compute_Collisions' own radius test decides
		// every endpoint case and a zero-length segment is not singled out.
		float[] py = hitY;
		float[] t = hitT;
		Compute_PointToLine(pBOB.x,pBOB.y,x0,y0,x1,y1,px,py,t);
		// If the center's foot lies off the segment, each endpoint is checked in turn, with the
		// second endpoint tried only when the first gave no response.
		if(t[0] < 0 || t[0] > 1)
		{				
			boolean bCollisions = false;
			Compute_PointToLine(x0,y0,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
			// If the closest path point falls outside the path, the saved center is tried against
			// the endpoint, then the current center; otherwise the closest path point is used as
			// the ball center.
			if(t[0] < 0 || t[0] > 1)
			{
				bCollisions = Compute_Collisions(pBOB,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],x0,y0);
				if(!bCollisions)
				{
					bCollisions = Compute_Collisions(pBOB,pBOB.x,pBOB.y,x0,y0);
				}
			}
			else
			{
				bCollisions = Compute_Collisions(pBOB,px[0],py[0],x0,y0);
			}
			if(!bCollisions)
			{
				Compute_PointToLine(x1,y1,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
				if(t[0] < 0 || t[0] > 1)
				{
					bCollisions = Compute_Collisions(pBOB,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],x1,y1);
					if(!bCollisions)
					{
						bCollisions = Compute_Collisions(pBOB,pBOB.x,pBOB.y,x1,y1);
					}
				}
				else
				{
					bCollisions = Compute_Collisions(pBOB,px[0],py[0],x1,y1);
				}				
			}
			
			return bCollisions;
		}		
		else
		{
			// The foot lies on the segment, so it is the contact point as in
			// Compute_Collisions_Contact.
			return Compute_Collisions(pBOB,pBOB.x,pBOB.y,px[0],py[0]);				
		}
	}
	
	boolean Compute_Collisions(BOB pBOB1,BOB pBOB2)
	{
		// The normal runs from ball 1 to ball 2, and the balls collide when their centers are no
		// farther apart than the sum of their half-widths.
		float nabx = pBOB2.x - pBOB1.x;
		float naby = pBOB2.y - pBOB1.y;
		float length = (float)Math.sqrt(nabx*nabx + naby*naby);
		if(length <= pBOB2.width / 2 + pBOB1.width / 2)
		{
			nabx = nabx/length;
			naby = naby/length;
			float  tabx = -naby;
			float  taby = nabx;
		
			float vait = DOT_PRODUCT(pBOB1.xv,pBOB1.yv,tabx,taby);
			float vain = DOT_PRODUCT(pBOB1.xv,pBOB1.yv,nabx,naby);
			float vbit = DOT_PRODUCT(pBOB2.xv,pBOB2.yv,tabx,taby);
			float vbin = DOT_PRODUCT(pBOB2.xv,pBOB2.yv,nabx,naby);
		
			//计算碰撞后速度
			float ma = pBOB1.varsF[INDEX_MASS];
			// One-dimensional impact along the normal with restitution cof_E; tangent speeds are
			// unchanged. Equal masses 10, ball 1 normal speed 10 and ball 2 at rest give 2 and 8:
			// momentum stays 100 and the closing speed drops from 10 to 6.
			float mb = pBOB2.varsF[INDEX_MASS];
			float vafn = ((ma - cof_E*mb)*vain + mb*(1 + cof_E)*vbin)/(ma + mb);
			float vbfn = (ma*(1 + cof_E)*vain - (ma - cof_E*mb)*vbin)/(ma + mb);
			float vaft = vait;
			float vbft = vbit;
			//计算粒子粒子同时，矢量切率分解在切线和法线上模的大小，并折算在x，y方向的大小得出最终速度大小
			float xfa = vafn*nabx + vaft*tabx;
			float yfa = vafn*naby + vaft*taby;
			float xfb = vbfn*nabx + vbft*tabx;
			float yfb = vbfn*naby + vbft*taby;
		
			pBOB1.xv = xfa;
			pBOB1.yv = yfa;
			pBOB2.xv = xfb;
			pBOB2.yv = yfb;
			//处理碰撞后去除修正粒子穿透运动
			float qpx = pBOB1.x - pBOB2.x;
			float qpy = pBOB1.y - pBOB2.y;				
			// Only ball 1 is moved, to a full width plus 2 from ball 2's center; with equal sizes
			// that is the sum of the radii plus 2.
			float r = pBOB1.width;
			float t = (r + 2)/(float)Math.sqrt(qpx*qpx + qpy*qpy);
			pBOB1.x = pBOB2.x + t*qpx;
			pBOB1.y = pBOB2.y + t*qpy;
			return true;
		}		
		return false;
	}
	
	void ResetVariables()
	{
		// Nothing is scaled when both factors are exactly 1. Otherwise every static position,
		// size, font size, gravity and the stored bitmaps are scaled in place once.
		if(scaleHeight != 1.0f || scaleWidth != 1.0f){
			REBOUNDSX1 *= scaleWidth;
			REBOUNDSY1 *= scaleHeight;
			REBOUNDSX2 *= scaleWidth;
			REBOUNDSY2 *= scaleHeight;
			REBOUNDSX3 *= scaleWidth;
			REBOUNDSY3 *= scaleHeight;
			REBOUNDSX4 *= scaleWidth;
			REBOUNDSY4 *= scaleHeight;
			REBOUNDSX5 *= scaleWidth;
			REBOUNDSY5 *= scaleHeight;
			BASKETX *= scaleWidth;
			BASKETY *= scaleHeight;
			BASKETBPX *= scaleWidth;
			BASKETBPY *= scaleHeight;
			TOBASKETX1 *= scaleWidth;
			TOBASKETY1 *= scaleHeight;
			TOBASKETX2 *= scaleWidth;
			TOBASKETY2 *= scaleHeight;
			WALLX1 *= scaleWidth;
			WALLY1 *= scaleHeight;
			WALLX2 *= scaleWidth;
			WALLY2 *= scaleHeight;
			GROUNDX1 *= scaleWidth;
			GROUNDY1 *= scaleHeight;
			GROUNDX2 *= scaleWidth;
			GROUNDY2 *= scaleHeight;
			BOARDTIMEX *= scaleWidth;
			BOARDTIMEY *= scaleHeight;
			BOARDSCOREX *= scaleWidth;
			BOARDSCOREY *= scaleHeight;
			BOARDWIDTH *= scaleWidth;
			BOARDHEIGHT *= scaleHeight;
			X2X *= scaleWidth;
			X2Y *= scaleHeight;
			X3X *= scaleWidth;
			X3Y *= scaleHeight;
			SHOWCLEANBPX *= scaleWidth;
			SHOWCLEANBPY *= scaleHeight;
			SHOWLITTLETIMEBPX *= scaleWidth;
			SHOWLITTLETIMEBPY *= scaleHeight;
			MENUPLAYX *= scaleWidth;
			MENUPLAYY *= scaleHeight;
			MENUSCOREX *= scaleWidth;
			MENUSCOREY *= scaleHeight;
			MENUSETTINGX *= scaleWidth;
			MENUSETTINGY *= scaleHeight;
			SETX *= scaleWidth;
			SETY *= scaleHeight;
			TIMEUPX *= scaleWidth;
			TIMEUPY *= scaleHeight;
			PLAYAGAINX *= scaleWidth;
			PLAYAGAINY *= scaleHeight;
			SCOREX *= scaleWidth;
			SCOREY *= scaleHeight;
			HIGHSCOREX *= scaleWidth;
			HIGHSCOREY *= scaleHeight;
			// Launch length, font size and gravity use the vertical factor only, so shot heights
			// and text track screen height.
			EXTENDLENGTH *= scaleHeight;
			FONTSIZE *= scaleHeight;
			GRAVITY *= scaleHeight;
			SELECT1X *= scaleWidth;
			SELECT1Y *= scaleHeight;
			SELECT2X *= scaleWidth;
			SELECT2Y *= scaleHeight;
			SELECT3X *= scaleWidth;
			SELECT3Y *= scaleHeight;
			SELECT4X *= scaleWidth;
			SELECT4Y *= scaleHeight;
			SELECTCHECK1X *= scaleWidth;
			SELECTCHECK1Y *= scaleHeight;
			SELECTCHECK2X *= scaleWidth;
			SELECTCHECK2Y *= scaleHeight;
			SELECTCHECK3X *= scaleWidth;
			SELECTCHECK3Y *= scaleHeight;
			SELECTCHECK4X *= scaleWidth;
			SELECTCHECK4Y *= scaleHeight;
			SELECTBGWIDTH *= scaleWidth;
			SELECTBGHEIGHT *= scaleHeight;
			SELECTBGBACKX *= scaleWidth;
			SELECTBGBACKY *= scaleHeight;
			POINTSX *= scaleWidth;
			POINTSY *= scaleHeight;
			MYSELFGAMEX *= scaleWidth;
			MYSELFGAMEY *= scaleHeight;
			MOREGAMEX *= scaleWidth;
			MOREGAMEY *= scaleHeight;
			REMOVEADX *= scaleWidth;
			REMOVEADY *= scaleHeight;
			// Ball and target bitmaps use the width factor on both axes so they stay round; the
			// active background is chosen from the scaled copies later in Game_Init.
			pBallBp = ImageUtils.resizeImage(pBallBp, scaleWidth, scaleWidth);
			pTargetBallBp = ImageUtils.resizeImage(pTargetBallBp, scaleWidth, scaleWidth);
			pBgBp1 = ImageUtils.resizeImage(pBgBp1, scaleWidth, scaleHeight);
			pBasketBp = ImageUtils.resizeImage(pBasketBp, scaleWidth, scaleHeight);
			pBoardBp = ImageUtils.resizeImage(pBoardBp, scaleWidth, scaleHeight);
			pX2Bp = ImageUtils.resizeImage(pX2Bp, scaleWidth, scaleHeight);
			pX3Bp = ImageUtils.resizeImage(pX3Bp, scaleWidth, scaleHeight);
			pWowBp = ImageUtils.resizeImage(pWowBp, scaleWidth, scaleHeight);
			pYeeHawBp = ImageUtils.resizeImage(pYeeHawBp, scaleWidth, scaleHeight);
			pCleanBp = ImageUtils.resizeImage(pCleanBp, scaleWidth, scaleHeight);
			pWowSmallBp = ImageUtils.resizeImage(pWowSmallBp, scaleWidth, scaleHeight);
			pYeeHawSmallBp = ImageUtils.resizeImage(pYeeHawSmallBp, scaleWidth, scaleHeight);
			pCleanSmallBp = ImageUtils.resizeImage(pCleanSmallBp, scaleWidth, scaleHeight);
			pBackBp = ImageUtils.resizeImage(pBackBp, scaleWidth, scaleHeight);
			pTimeUpBp = ImageUtils.resizeImage(pTimeUpBp, scaleWidth, scaleHeight);
			pPlayAgainBp = ImageUtils.resizeImage(pPlayAgainBp, scaleWidth, scaleHeight);
			pStartBallBp = ImageUtils.resizeImage(pStartBallBp, scaleWidth, scaleHeight);
			pCheckMarkBp = ImageUtils.resizeImage(pCheckMarkBp, scaleWidth, scaleHeight);
			pCheckUnMarkBp = ImageUtils.resizeImage(pCheckUnMarkBp, scaleWidth, scaleHeight);
			pScoreBp = ImageUtils.resizeImage(pScoreBp, scaleWidth, scaleHeight);
			pHighScoreBp = ImageUtils.resizeImage(pHighScoreBp, scaleWidth, scaleHeight);
			pSettingBp = ImageUtils.resizeImage(pSettingBp, scaleWidth, scaleHeight);
			pBgBp2 = ImageUtils.resizeImage(pBgBp2, scaleWidth, scaleHeight);
			pBgBp3 = ImageUtils.resizeImage(pBgBp3, scaleWidth, scaleHeight);
			pBgBp4 = ImageUtils.resizeImage(pBgBp4, scaleWidth, scaleHeight);
			pMySelfGameBp = ImageUtils.resizeImage(pMySelfGameBp ,scaleWidth, scaleHeight);
			pMoreGameBp = ImageUtils.resizeImage(pMoreGameBp ,scaleWidth, scaleHeight);
			pRemoveAdBp = ImageUtils.resizeImage(pRemoveAdBp ,scaleWidth, scaleHeight);
		
			// Start positions are ints, so each scaled value is truncated toward zero.
			for(int i = 0;i < BallPoses3.length;i++){
				BallPoses3[i][0] *= scaleWidth;
				BallPoses3[i][1] *= scaleHeight;
			}
		
			for(int i = 0;i < BallPoses2.length;i++){
				BallPoses2[i][0] *= scaleWidth;
				BallPoses2[i][1] *= scaleHeight;
			}
		}
	}
	
	
	int Game_Init(Context pAppContext)
	{
		// Sound players are created first; each game event later calls start on one of them.
		mpAirhornMusic = MediaPlayer.create(pAppContext, R.raw.airhorn);
		mpCleanMusic = MediaPlayer.create(pAppContext, R.raw.clean);
		mpGoBasketMusic = MediaPlayer.create(pAppContext, R.raw.gobasket);
		mpPipMusic = MediaPlayer.create(pAppContext, R.raw.pip);
		mpReboundsMusic = MediaPlayer.create(pAppContext, R.raw.rebounds);
		mpYehaaMusic = MediaPlayer.create(pAppContext, R.raw.yehaa);
		
		// The flag goes up before loading, so it is already set even if a later load throws.
		isHasInited = true;
		
		pBallBp = ImageUtils.getImage(pAppContext, R.drawable.ball);
		pBgBp1 = ImageUtils.getImage(pAppContext, R.drawable.background1);
		pBgBp2 = ImageUtils.getImage(pAppContext, R.drawable.background2);
		pBgBp3 = ImageUtils.getImage(pAppContext, R.drawable.background3);
		pBgBp4 = ImageUtils.getImage(pAppContext, R.drawable.background4);
		pBasketBp = ImageUtils.getImage(pAppContext, R.drawable.basket);
		pBoardBp = ImageUtils.getImage(pAppContext, R.drawable.board);
		pX2Bp = ImageUtils.getImage(pAppContext, R.drawable.x2);
		pX3Bp = ImageUtils.getImage(pAppContext, R.drawable.x3);
		pWowBp = ImageUtils.getImage(pAppContext, R.drawable.wow);
		pYeeHawBp = ImageUtils.getImage(pAppContext, R.drawable.yehaa);
		pCleanBp = ImageUtils.getImage(pAppContext, R.drawable.clean);
		// Small popup variants are 8 px narrower and shorter; DrawShowLittleBp draws them offset
		// by 4 so they stay centered on the full image.
		pWowSmallBp = ImageUtils.resizeImageTo(pWowBp, pWowBp.getWidth() - 8,
				pWowBp.getHeight() - 8);
		pYeeHawSmallBp = ImageUtils.resizeImageTo(pYeeHawBp, pYeeHawBp
				.getWidth() - 8, pYeeHawBp.getHeight() - 8);
		pCleanSmallBp = ImageUtils.resizeImageTo(pCleanBp, pCleanBp.getWidth() - 8,
				pCleanBp.getHeight() - 8);
		pBackBp = ImageUtils.getImage(pAppContext, R.drawable.back);
		pTimeUpBp = ImageUtils.getImage(pAppContext, R.drawable.timeup);
		pPlayAgainBp = ImageUtils.getImage(pAppContext, R.drawable.playagain);
		pStartBallBp = ImageUtils.getImage(pAppContext, R.drawable.ballstart);
		pTargetBallBp = ImageUtils.getImage(pAppContext, R.drawable.target);
		pCheckMarkBp =  ImageUtils.getImage(pAppContext, R.drawable.check_mark);
		pCheckUnMarkBp = ImageUtils.getImage(pAppContext, R.drawable.check_unmark);
		pScoreBp = ImageUtils.getImage(pAppContext, R.drawable.score);
		pHighScoreBp = ImageUtils.getImage(pAppContext, R.drawable.highscore);
		pSettingBp = ImageUtils.getImage(pAppContext, R.drawable.settings);
		pMySelfGameBp = ImageUtils.getImage(pAppContext, R.drawable.myself);
		pMoreGameBp = ImageUtils.getImage(pAppContext, R.drawable.more);
		pRemoveAdBp = ImageUtils.getImage(pAppContext, R.drawable.removead);
		
		ResetVariables();
		
		// Runs after ResetVariables so the scaled background copy is chosen.
		switch(bgIndex){
		case 0:
			pBgBp = pBgBp1;
			break;
		case 1:
			pBgBp = pBgBp2;
			break;
		case 2:
			pBgBp = pBgBp3;
			break;
		case 3:
			pBgBp = pBgBp4;
			break;
		}
			
		// The source ball is sized from the start-ball bitmap; its position is set afterward by
		// GoToGameMain.
		t3dlib.Create_BOB(sourceBall,sourceBall.x,sourceBall.y,pStartBallBp.getWidth(),pStartBallBp.getHeight(),1,t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE | t3dlib.BOB_ATTR_BOUNCE);
		t3dlib.Load_Frame_BOB(sourceBall,pStartBallBp,0);
		t3dlib.Create_BOB(targetBall,0,0,pTargetBallBp.getWidth(),pTargetBallBp.getHeight(),1,t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE | t3dlib.BOB_ATTR_BOUNCE);
		t3dlib.Load_Frame_BOB(targetBall,pTargetBallBp,0);
		
		// Starts the first round; Game_Init always returns 1.
		GoToGameMain();	
		return(1);		
	}

	void TouchPressed(float x,float y)
	{
		// A press only sets a pending flag or starts a drag; TouchReleased acts when the release
		// lands in the same rectangle.
		switch(gameState){
		case GAME_MAIN:
			// A press on the settings icon starts no drag; any other press starts aiming with the
			// finger position as the drag point.
			if(t3dlib.PtInRect(x, y,SETX,SETY,pSettingBp.getWidth(),pSettingBp.getHeight()))
				bPressedSet = true;
			else{
				bPressedSourceBall = true;
				sourceBall.varsI[0] = x;
				sourceBall.varsI[1] = y;
				// A drag point inside the source ball is moved 1 px up-left of its center, so the
				// drag vector is never zero when it is normalized and falls in the upward shot
				// case.
				if(t3dlib.PtInRect(sourceBall.varsI[0], sourceBall.varsI[1], sourceBall.x-sourceBall.width/2,sourceBall.y-sourceBall.height/2,sourceBall.width,sourceBall.height))
				{
					sourceBall.varsI[0] = (int)sourceBall.x-1;
					sourceBall.varsI[1] = (int)sourceBall.y-1;
				}
			}
			break;
		case GAME_TIMEUP:
			// Every button on the time-up screen uses the play-again bitmap's size as its hit
			// area.
			if(t3dlib.PtInRect(x, y,PLAYAGAINX,PLAYAGAINY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
				bPressedPlayAgain = true;
			else if(t3dlib.PtInRect(x, y,MOREGAMEX,MOREGAMEY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
				bPressedMoreGame = true;
			else if(t3dlib.PtInRect(x, y,MYSELFGAMEX,MYSELFGAMEY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
				bPressedMySelfGame = true;
			else if(points >= 120 && points < iBasketActivity.LIMITEDREMOVEADPOINTS)
				if(t3dlib.PtInRect(x, y,REMOVEADX,REMOVEADY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
					bPressedRemoveAd = true;
			break;
		case GAME_SELECTBG:
			// Checkboxes are tested in order and the first hit wins; the back button is checked
			// last.
			if(t3dlib.PtInRect(x, y,SELECTCHECK1X,SELECTCHECK1Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
				bPressedCheck1 = true;
			else if(t3dlib.PtInRect(x, y,SELECTCHECK2X,SELECTCHECK2Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
				bPressedCheck2 = true;
			else if(t3dlib.PtInRect(x, y,SELECTCHECK3X,SELECTCHECK3Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
				bPressedCheck3 = true;
			else if(t3dlib.PtInRect(x, y,SELECTCHECK4X,SELECTCHECK4Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
				bPressedCheck4 = true;
			else if(t3dlib.PtInRect(x, y,SELECTBGBACKX,SELECTBGBACKY,pBackBp.getWidth(),pBackBp.getHeight()))
				bPressedBack = true;
			break;
		}
	}

	void TouchMoved(float x,float y)
	{
		// Only the main screen tracks drags; the drag point gets the same inside-the-ball
		// adjustment as in TouchPressed.
		switch(gameState){
		case GAME_MAIN:
			sourceBall.varsI[0] = x;
			sourceBall.varsI[1] = y;
			if(t3dlib.PtInRect(sourceBall.varsI[0], sourceBall.varsI[1], sourceBall.x-sourceBall.width/2,sourceBall.y-sourceBall.height/2,sourceBall.width,sourceBall.height))
			{
				sourceBall.varsI[0] = sourceBall.x-1;
				sourceBall.varsI[1] = sourceBall.y-1;
			}
			break;
		}
	}

	void TouchReleased(float x,float y)
	{
		switch(gameState){
		case GAME_MAIN:
			// The settings dialog opens only if the press also began on the icon.
			if(bPressedSet && t3dlib.PtInRect(x, y,SETX,SETY,pSettingBp.getWidth(),pSettingBp.getHeight()))
			{
				ibasketActivity.showDialog(2);
				bPressedSet = false;	
			}
			else
			{
				// The first release of a round starts the clock, but only when the player has
				// enough points; otherwise dialog 1 is shown and the method returns before any
				// shot.
				if(!bGameBegin)
					if(!(points >= 120 || prepoint >= REDUCEPOINTS)){
						ibasketActivity.showDialog(1);
						return;
					}
					else{
						beginTicks = System.currentTimeMillis();
						bGameBegin = true;
					}
				
				// Drag vector from the source ball's center to the finger.
				float xd  = sourceBall.varsI[0] - sourceBall.x;
				float yd  = sourceBall.varsI[1] - sourceBall.y;
				// The drag is extended by EXTENDLENGTH past the finger. mmx/mmy is the apex the
				// shot is aimed at.
				float s = EXTENDLENGTH/((float) Math.sqrt(xd*xd+yd*yd));
				float mmx = sourceBall.varsI[0] + xd*s;
				float mmy = sourceBall.varsI[1] + yd*s;
				float yv;
				float xv;
				// Drag up-left: the apex is past the finger. The vertical speed reaches exactly
				// that height (v^2 = 2gh), and xv covers the horizontal gap in the |yv|/g frames
				// to the apex. Example: ball (580,318), finger (560,258), EXTENDLENGTH 120,
				// gravity 1.1 give apex (522.1,144.2), yv -19.55, xv -3.26.
				if(yd < 0 && xd <= 0)
				{
					yv = -(float)Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
					xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
				}
				else if(yd > 0 && xd >= 0)
				{
					// Drag down-right works as a slingshot. With s > 0 these become xd(s - 1) and
					// yd(s - 1): the pull is mirrored through the ball and its length becomes
					// EXTENDLENGTH minus the pull. A 40 px pull straight down with EXTENDLENGTH
					// 120 gives s = 3 and an apex 80 px straight above.
					xd = Math.abs(xd*s) - xd;
					yd = Math.abs(yd*s) - yd;
					// A pull at least EXTENDLENGTH long makes s - 1 zero or negative, so yd is not
					// positive and no ball is fired.
					if(yd > 0 && xd >= 0)
					{
						mmx = sourceBall.x - xd;
						mmy = sourceBall.y - yd;
						yv = -(float)Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
						xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
					}
					else
					{
						yv = 0;
						xv = 0;
					}
				}
				else
				{
					yv = 0;
					xv = 0;
				}				
				// The drag ends before the zero-velocity return, so the aim curve disappears even
				// when nothing is fired.
				bPressedSourceBall = false;
				if(xv == 0 && yv == 0)
					return;
				// The new ball takes the source ball's point value and the current shot number,
				// and mass 10, before the source ball moves to a new random spot.
				BOB pBOB = new BOB();
				t3dlib.Create_BOB(pBOB,sourceBall.x,sourceBall.y,pBallBp.getWidth(),pBallBp.getHeight(),1,t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE | t3dlib.BOB_ATTR_BOUNCE);
				t3dlib.Load_Frame_BOB(pBOB,pBallBp,0);
				pBOB.varsF[INDEX_MASS] = 10;
				pBOB.varsI[SCORE] = sourceBall.varsI[SCORE];
				pBOB.varsI[INDEXSHOOT] = shootCount;
				pBOB.xv = xv;
				pBOB.yv = yv;
				shootCount++;
				ballsList.add(pBOB);
				// Same 19-way pick as GoToGameMain: 0..6 choose a 75-point spot, 7..18 a 50-point
				// spot.
				int index = ran.nextInt(19);//只有7+12个地方
				if(index <= 6)
				{
					sourceBall.x = BallPoses3[index][0];
					sourceBall.y = BallPoses3[index][1];
					sourceBall.varsI[SCORE] = 75;
				}
				else
				{
					index -= 7;
					sourceBall.x = BallPoses2[index][0];
					sourceBall.y = BallPoses2[index][1];
					sourceBall.varsI[SCORE] = 50;
				}
			}
			break;
		case GAME_TIMEUP:
			// Each button acts only if the press started on it too; all press flags are cleared
			// after any release.
			if(bPressedPlayAgain && t3dlib.PtInRect(x, y,PLAYAGAINX,PLAYAGAINY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
			{
				ibasketActivity.getPushAd();
				GoToGameMain();
			}
			else if(bPressedMoreGame && t3dlib.PtInRect(x, y,MOREGAMEX,MOREGAMEY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
			{
				ibasketActivity.showOffers();
			}
			else if(bPressedMySelfGame && t3dlib.PtInRect(x, y,MYSELFGAMEX,MYSELFGAMEY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
			{
				ibasketActivity.showMore();
			}
			else if(bPressedRemoveAd && t3dlib.PtInRect(x, y,REMOVEADX,REMOVEADY,pPlayAgainBp.getWidth(),pPlayAgainBp.getHeight()))
			{
				ibasketActivity.showDialog(4);
			}
			bPressedRemoveAd = false;
			bPressedPlayAgain = false;
			bPressedMoreGame = false;
			bPressedMySelfGame = false;
			break;
		case GAME_SELECTBG:
			// Picking a checkbox changes the background at once and stays on this screen; only
			// Back returns, and it starts a new round.
			if(bPressedCheck1 && t3dlib.PtInRect(x, y,SELECTCHECK1X,SELECTCHECK1Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp1;
				bgIndex = 0;
			}else if(bPressedCheck2 && t3dlib.PtInRect(x, y,SELECTCHECK2X,SELECTCHECK2Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp2;
				bgIndex = 1;
			}else if(bPressedCheck3 && t3dlib.PtInRect(x, y,SELECTCHECK3X,SELECTCHECK3Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp3;
				bgIndex = 2;
			}else if(bPressedCheck4 && t3dlib.PtInRect(x, y,SELECTCHECK4X,SELECTCHECK4Y,pCheckMarkBp.getWidth(),pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp4;
				bgIndex = 3;
			}else if(bPressedBack && t3dlib.PtInRect(x, y,SELECTBGBACKX,SELECTBGBACKY,pBackBp.getWidth(),pBackBp.getHeight()))
			{
				GoToGameMain();
			}
			bPressedCheck1 = false;
			bPressedCheck2 = false;
			bPressedCheck3 = false;
			bPressedCheck4 = false;
			bPressedBack = false;
			break;
		}
	}

	void GoToGameMain()
	{
		// Resets every round value: score, multipliers, shot numbering, popups, button flags, the
		// timer and the ball list. bgIndex and highestScore carry over.
		gameState = GAMESTATE.GAME_MAIN;
		bGameBegin = false;		
		// The random start spot is drawn before the reset and applied after the ball list is
		// cleared.
		int index = ran.nextInt(19);//只有7+12个地方
		bPressedSourceBall = false;
		score = 0;
		bX2 = false;
		bX3 = false;
		shootCount = 0;
		lastScoredShot = -2;
		bWow[0] = false;
		bYeeHaw[0] = false;
		bClean[0] = false;
		countWowTicks[0] = 0;
		countYeeHawTicks[0] = 0;
		countCleanTicks[0] = 0;
		bPressedPlayAgain = false;
		bBackGround = false;
		bPressedSet = false;
		bPressedBack = false;
		bPressedCheck1 = false;
		bPressedCheck2 = false;
		bPressedCheck3 = false;
		bPressedCheck4 = false;
		bPressedMoreGame = false;
		bPressedMySelfGame = false;
		bPressedRemoveAd = false;
		usedTicks = 0;
		ballsList.clear();
		if(index <= 6)
		{
			sourceBall.x = BallPoses3[index][0];
			sourceBall.y = BallPoses3[index][1];
			sourceBall.varsI[SCORE] = 75;
		}
		else
		{
			index = index - 7;
			sourceBall.x = BallPoses2[index][0];
			sourceBall.y = BallPoses2[index][1];
			sourceBall.varsI[SCORE] = 50;
		}
		// The source ball's mass is set like a fired ball's.
		sourceBall.varsF[INDEX_MASS] = 10;
	}
	
	void DrawCurve()
	{
		// Repeats TouchReleased's launch math so the preview matches the shot the release would
		// fire.
		float xd  = sourceBall.varsI[0] - sourceBall.x;
		float yd  = sourceBall.varsI[1] - sourceBall.y;
		float s = EXTENDLENGTH/((float) Math.sqrt(xd*xd+yd*yd));
		float mmx = sourceBall.varsI[0] + xd*s;
		float mmy = sourceBall.varsI[1] + yd*s;
		float yv;
		float xv;
		float mx,my,pmx,pmy,t,count;
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		// The path is drawn in one-frame steps from t = 1 up to the apex time |yv|/g, and the
		// marker is placed at the last point. If the apex time is under one frame the loop draws
		// nothing and the marker sits at the t = 1 point.
		if(yd < 0 && xd <= 0)
		{//竖直向上
			yv = -(float)Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
			xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
			//竖直上抛
			t = 1;
			mx = sourceBall.x + xv*t;
			my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
			pmx = sourceBall.x;
			pmy = sourceBall.y;
			count = Math.abs(yv / GRAVITY);
			while(t <= count)
			{
				mx = xv*t + sourceBall.x;
				my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
				pDestCanvas.drawLine(pmx,pmy,mx,my,paint);
				pmx = mx;
				pmy = my;
				t++;
			}
			targetBall.x = mx;
			targetBall.y = my;
		}
		else if(yd > 0 && xd >= 0)
		{
			xd = Math.abs(xd*s) - xd;
			yd = Math.abs(yd*s) - yd;
			if(yd > 0 && xd >= 0)
			{
				mmx = sourceBall.x - xd;
				mmy = sourceBall.y - yd;
				yv = -(float)Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
				xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
				//竖直上抛
				t = 1;
				mx = sourceBall.x + xv*t;
				my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
				pmx = sourceBall.x;
				pmy = sourceBall.y;
				count = Math.abs(yv / GRAVITY);
				while(t <= count)
				{
					mx = xv*t + sourceBall.x;
					my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
					pDestCanvas.drawLine(pmx,pmy,mx,my,paint);
					pmx = mx;
					pmy = my;
					t++;
				}
				targetBall.x = mx;
				targetBall.y = my;
			}
			else
			{
				// A pull too long to fire shows the marker where the mirrored vector ends, with no
				// curve.
				mmx = sourceBall.x - xd;
				mmy = sourceBall.y - yd;	
				targetBall.x = mmx;
				targetBall.y = mmy;
			}
		}
		else if(yd >= 0 && xd <= 0)
		{
			targetBall.x = sourceBall.varsI[0];
			targetBall.y = sourceBall.varsI[1];
		}
		else
		{
			targetBall.x = sourceBall.varsI[0];
			targetBall.y = sourceBall.varsI[1];
		}
		// The marker is drawn only when it lies on screen.
		if(targetBall.x >= 0 && targetBall.x <= t3dlib.SCREEN_WIDTH && targetBall.y >= 0 && targetBall.y <= t3dlib.SCREEN_HEIGHT)
		{
			t3dlib.Draw_BOB_Centered(targetBall);
		}
	}

	void DrawTime()
	{
		String time;
		long remainingTicks;

		StringBuffer timebuf = new StringBuffer();		

		paint.setColor(Color.WHITE);
		paint.setTextSize(FONTSIZE);
		// Before the first shot the clock shows the full 90 seconds.
		if(!bGameBegin)
		{
			time = "90.00";
			pDestCanvas.drawText(time, BOARDTIMEX + (BOARDWIDTH-FONTSIZE/2*time.length())/2,BOARDTIMEY + pBoardBp.getHeight()/2 + FONTSIZE/2,paint);
		}
		else
		{
			// After a return from the background the elapsed-time base is reset, so the time away
			// is not counted.
			if(bBackGround){
				beginTicks = System.currentTimeMillis();
				bBackGround = false;
			}
			long endTicks = System.currentTimeMillis();
			// Each frame adds the wall-clock gap since the last frame to usedTicks; the round
			// lasts 90000 ms.
			usedTicks += endTicks - beginTicks;
			remainingTicks = 90000 - usedTicks;//单位ms
			beginTicks = endTicks;//更新最后时间
			if(remainingTicks > 0)
			{
				// Formatted as two-digit seconds, a dot and three millisecond digits, then cut to
				// 5 characters. For 5045 ms remaining: "05", "045", "05.045", shown as "05.04".
				int remainingSec = (int) (remainingTicks/1000);
				int remainingMSec = (int) (remainingTicks%1000);

				timebuf.append(remainingSec);
				if(timebuf.length()==1){
					timebuf.insert(0,"0");
				}				
				timebuf.append(".");
				// Three digits with leading zeros: 45 ms gives "045".
				timebuf.append(String.valueOf(1000 + remainingMSec).substring(1));
				// Seconds of 100 or more, possible after clean-shot bonuses, make the cut drop the
				// fraction's digits.
				if(timebuf.length() >= 6){
					timebuf.delete(5, timebuf.length()); 
				}
			}
			else
			{
				timebuf.append("0.00");
				// The state change ensures the time-up work runs once: high score, horn, spending
				// REDUCEPOINTS and, if points are now too low, dialog 1.
				if(gameState == GAMESTATE.GAME_MAIN)
				{
					gameState = GAMESTATE.GAME_TIMEUP;
					if(score > highestScore)
						highestScore = score;
					mpAirhornMusic.start();
					ibasketActivity.spendPoints(REDUCEPOINTS);
					if(points < 120 && prepoint < REDUCEPOINTS){
						ibasketActivity.showDialog(1);
					}
				}
			}
			time = timebuf.toString();
			// Over the last 10 s the text turns red and a beep plays each time a full second
			// passes since the last one; above 10 s pipTicks follows the clock, so the first beep
			// comes about one second after crossing 10 s.
			if(remainingTicks >= 10000)
			{
				paint.setColor(Color.WHITE);	
				pipTicks = remainingTicks;
			}
			else
			{
				if(!time.equals("0.00"))
					if(pipTicks - remainingTicks >= 1000)
					{
						pipTicks = remainingTicks;
						mpPipMusic.start();
					}			
				paint.setColor(Color.RED);			
			}
			pDestCanvas.drawText(time, BOARDTIMEX + (BOARDWIDTH-FONTSIZE/2*time.length())/2,BOARDTIMEY + pBoardBp.getHeight()/2 + FONTSIZE/2,paint);
		}
	}
	
	void DrawScore()
	{
		String scoreStr;
	
		scoreStr = String.valueOf(score);
		paint.setColor(Color.WHITE);
		paint.setTextSize(FONTSIZE);
		pDestCanvas.drawText(scoreStr, BOARDSCOREX + (BOARDWIDTH-FONTSIZE/2*scoreStr.length())/2,BOARDSCOREY + pBoardBp.getHeight()/2 + FONTSIZE/2,paint);
		// Leaves the shared paint at two-thirds size; DrawTime and the time-up screen set their
		// own size before drawing text.
		paint.setTextSize(2*FONTSIZE/3);
	}
	
	void CheckX2(BOB pBOB)
	{
		// With no multiplier, two baskets from consecutive shot numbers (for example 3 and 4)
		// start x2. beginIndex becomes shootCount, the number the next fired ball will get.
		if(!bX2)
		{
			if(Math.abs(pBOB.varsI[INDEXSHOOT] - lastScoredShot) == 1)
			{
				bX2 = true;
				beginIndex = shootCount;
				bWow[0] = true;				
			}
			lastScoredShot = (int)pBOB.varsI[INDEXSHOOT];
		}
		else
		{
			// While x2 is active, a basket from exactly the ball numbered beginIndex steps up to
			// x3 and moves beginIndex forward again.
			if(pBOB.varsI[INDEXSHOOT] == beginIndex)
			{
				bX3 = true;
				bYeeHaw[0] = true;
				bWow[0] = false;
				beginIndex = shootCount;
				mpYehaaMusic.start();
			}
		}
	}
	
	void CheckX3(BOB pBOB)
	{
		// Called whenever a ball is removed: losing a ball numbered above beginIndex ends both
		// multipliers. With beginIndex 6, removing ball 7 resets them, but removing ball 6 does
		// not.
		if(pBOB.varsI[INDEXSHOOT] - beginIndex >= 1)
		{
			bX2 = false;
			bX3 = false;
		}
	}
	
	void DrawShowLittleBp(float x,float y,Bitmap bp,Bitmap bp2, boolean[] b,int[] countTicks)
	{
		// Frames 0-5 of every 10 show the full image and frames 6-9 the small one, giving a pulse;
		// after 61 frames the popup's flag is cleared.
		if(countTicks[0]%10 <= 5)
			pDestCanvas.drawBitmap(bp,x,y,null);
		else
			pDestCanvas.drawBitmap(bp2,x+4,y+4,null);
		countTicks[0] += 1;
		if(countTicks[0] >= 61)
		{
			b[0] = false;
			countTicks[0] = 0;
		}
	}
	
	void DrawGameMain()
	{
		int count = ballsList.size();
		// Draw order: background, boards, timer, score, multiplier badges and popups, then the
		// ball simulation, the balls, the source ball, the basket on top and the aim curve.
		pDestCanvas.drawBitmap(pBgBp,0,0,null);
		pDestCanvas.drawBitmap(pBoardBp,BOARDTIMEX,BOARDTIMEY,null);
		pDestCanvas.drawBitmap(pBoardBp,BOARDSCOREX,BOARDSCOREY,null);
		pDestCanvas.drawBitmap(pSettingBp,SETX,SETY,null);
		DrawTime();
		DrawScore();
		//算下是否连投两次
		if(bX2)
		{
			pDestCanvas.drawBitmap(pX2Bp,X2X,X2Y,null);
		}
		if(bX3)
		{
			pDestCanvas.drawBitmap(pX3Bp,X3X,X3Y,null);
		}

		//英文单词
		if(bWow[0])
		{
			DrawShowLittleBp(SHOWLITTLETIMEBPX,SHOWLITTLETIMEBPY,pWowBp,pWowSmallBp,bWow,countWowTicks);
		}
		
		if(bYeeHaw[0])
		{
			DrawShowLittleBp(SHOWLITTLETIMEBPX,SHOWLITTLETIMEBPY,pYeeHawBp,pYeeHawSmallBp,bYeeHaw,countYeeHawTicks);
		}

		if(bClean[0])
		{
			DrawShowLittleBp(SHOWCLEANBPX,SHOWCLEANBPY,pCleanBp,pCleanSmallBp,bClean,countCleanTicks);
		}			
	
		// Physics pass. i advances only when the current ball stays, because removing it shifts
		// the next ball into slot i.
		int i = 0;
		while(i < count)
		{
			BOB pBOB = ballsList.get(i);
			//保存旧点位置
			pBOB.varsF[INDEX_PRE_X] = pBOB.x;
			pBOB.varsF[INDEX_PRE_Y] = pBOB.y;
			//然后将新点位置计算出并更新到bob； 下面为竖直上抛
			pBOB.x += pBOB.xv;
			pBOB.y += pBOB.yv;
			// Touching the rim point marks the ball as touched, so a later basket is not clean.
			if(Compute_Collisions_Segment(pBOB,BASKETX,BASKETY,BASKETX,BASKETY))//进框
			{
				pBOB.varsI[BTOUCHED] = 1;
				mpReboundsMusic.start();
			}
			//检测是否与篮板碰撞
			if(Compute_Collisions_Segment(pBOB,REBOUNDSX1,REBOUNDSY1,REBOUNDSX2,REBOUNDSY2)							
					|| Compute_Collisions_Segment(pBOB,REBOUNDSX3,REBOUNDSY3,REBOUNDSX4,REBOUNDSY4) 
					|| Compute_Collisions_Segment(pBOB,REBOUNDSX3,REBOUNDSY3,REBOUNDSX5,REBOUNDSY5)										
					|| (pBOB.varsF[INDEX_PRE_Y] - pBOB.width/2 >= REBOUNDSY2 && Compute_Collisions_Segment(pBOB,REBOUNDSX5,REBOUNDSY5,REBOUNDSX2,REBOUNDSY2))				
			   )
			{
				// The backboard's bottom edge 5-2 is tested only when the ball's top was at or
				// below it at frame start, so only balls coming from below hit it. A ball touching
				// the board in 70 frames is removed, which clears balls resting on it.
				pBOB.counter_1++;
				if(pBOB.counter_1 >= 70)
				{
					CheckX3(pBOB);
					ballsList.remove(i);
					count--;
					continue;
				}
				pBOB.varsI[BTOUCHED] = 1;
				mpReboundsMusic.start();
			}
			// Hitting the wall or floor clears the checkpoint flags, so a half-made pass through
			// the hoop does not count after a bounce.
			if(Compute_Collisions_Segment(pBOB,WALLX1,WALLY1,WALLX2,WALLY2))//左侧墙壁
			{
				pBOB.varsI[PASSEDTOBASKET1] = 0;
				pBOB.varsI[PASSEDTOBASKET2] = 0;
			}
			if(Compute_Collisions_Segment(pBOB,GROUNDX1,GROUNDY1,GROUNDX2,GROUNDY2))//地板
			{
				pBOB.varsI[PASSEDTOBASKET1] = 0;
				pBOB.varsI[PASSEDTOBASKET2] = 0;
				// The fifth floor contact removes the ball.
				pBOB.counter_2++;
				if(pBOB.counter_2 >= 5)
				{
					CheckX3(pBOB);
					ballsList.remove(i);
					count--;
					continue;
				}
			}
			//先粒子之间碰撞
			for(int j= i + 1;j < count;j++)
			{
				// Each ball is tested only against later balls, so every pair is tested once per
				// frame.
				BOB pBOB2 = ballsList.get(j);
				Compute_Collisions(pBOB,pBOB2);
			}			
			// Gravity is added after the collisions, so it affects the next frame's movement.
			pBOB.yv += GRAVITY;
			//判断是否还在边界内，超出去掉
			if(pBOB.x <= 0 || pBOB.x >= t3dlib.SCREEN_WIDTH || pBOB.y >= t3dlib.SCREEN_HEIGHT)
			{
				//算下是否连投两次
				CheckX3(pBOB);
				// Balls past the left or right edge or below the screen are removed; balls above
				// the top stay and are simply not drawn.
				count--;
				ballsList.remove(i);
			}
			else
				i++;//只有没有删除粒子的情况才能++
		}
		
		// Drawing pass, which also runs the basket test with the positions just computed.
		for(i =0;i < count; i++)
		{
			BOB pBOB = ballsList.get(i);
			if(pBOB.y >= 0)
				t3dlib.Draw_BOB_Centered(pBOB);
			//判断是否接近篮筐
			if(t3dlib.PtInRect(TOBASKETX1, TOBASKETY1, pBOB.x-pBOB.width/2,pBOB.y-pBOB.height/2,pBOB.width,pBOB.height)) 
			{
				// Covering the upper checkpoint arms the ball and clears the lower flag, so moving
				// back up through the hoop restarts the sequence.
				pBOB.varsI[PASSEDTOBASKET1] = 1;
				pBOB.varsI[PASSEDTOBASKET2] = 0;
			}
			if(t3dlib.PtInRect(TOBASKETX2, TOBASKETY2, pBOB.x-pBOB.width/2,pBOB.y-pBOB.height/2,pBOB.width,pBOB.height))
			{
				// The lower checkpoint counts only after the upper one, so a ball entering from
				// below cannot score.
				if(pBOB.varsI[PASSEDTOBASKET1] > 0)
					pBOB.varsI[PASSEDTOBASKET2] = 1;
			}
			// Both flags set means a basket. The flags are cleared at once so the same pass
			// through the hoop scores once.
			if(pBOB.varsI[PASSEDTOBASKET1] > 0 && pBOB.varsI[PASSEDTOBASKET2] > 0)
			{
				pBOB.varsI[PASSEDTOBASKET2] = 0;
				pBOB.varsI[PASSEDTOBASKET1] = 0;
				pBOB.varsI[BHIT] = 1;
				// Points are added only in the main screen; after time-up balls still fly but do
				// not score. Example: a 50-point ball scores 100 under x2 and 150 under x3.
				if(gameState == GAMESTATE.GAME_MAIN)
				{
					if(bX3)
						score += pBOB.varsI[SCORE] * 3;
					else if(bX2)
						score += pBOB.varsI[SCORE] * 2;
					else
						score += pBOB.varsI[SCORE];
					CheckX2(pBOB);
				}
				// A basket that never touched rim or board is clean: its popup shows, and in the
				// main screen 10 s go back on the clock.
				if(pBOB.varsI[BTOUCHED] == 0)
				{
					bClean[0] = true;
					if(gameState == GAMESTATE.GAME_MAIN)
						usedTicks -= 10000;
					mpCleanMusic.start();
				}
				else
					mpGoBasketMusic.start();
			}
			
		}//for		
		// The source ball is drawn after the flying balls and before the basket overlay.
		t3dlib.Draw_BOB_Centered(sourceBall);
		pDestCanvas.drawBitmap(pBasketBp,BASKETBPX,BASKETBPY,null);
		if(bPressedSourceBall)
			DrawCurve();
	}
	
	
	
	
	int Game_Main()
	{
		// Called once per frame; every state always returns 1.
		switch(gameState){
		case GAME_MAIN:
			DrawGameMain();
			break;
		case GAME_TIMEUP:
			// The time-up screen keeps running the game below its overlay, so balls in flight
			// finish their paths.
			DrawGameMain();
			float tsize = FONTSIZE*3/2;
			paint.setTextSize(tsize);
			paint.setColor(Color.WHITE);
			//画分数
			String str = String.valueOf(score);
			pDestCanvas.drawText(str, SCOREX+pScoreBp.getWidth()+10,SCOREY+pScoreBp.getHeight()/2 + tsize/2,paint);
			//画最高分
			str = String.valueOf(highestScore);				
			pDestCanvas.drawText(str, HIGHSCOREX+pHighScoreBp.getWidth()+10,HIGHSCOREY+pHighScoreBp.getHeight()/2 + tsize/2,paint);
			//画时间到
			pDestCanvas.drawBitmap(pTimeUpBp,TIMEUPX,TIMEUPY,null);
			//画分数标签
			pDestCanvas.drawBitmap(pScoreBp,SCOREX,SCOREY,null);
			//画最高分
			pDestCanvas.drawBitmap(pHighScoreBp,HIGHSCOREX,HIGHSCOREY,null);
			//画再玩一局
			pDestCanvas.drawBitmap(pPlayAgainBp,PLAYAGAINX,PLAYAGAINY,null);
			pDestCanvas.drawBitmap(pMySelfGameBp,MYSELFGAMEX,MYSELFGAMEY,null);
			pDestCanvas.drawBitmap(pMoreGameBp,MOREGAMEX,MOREGAMEY,null);
			//画去广告
			if(points >= 120 && points < iBasketActivity.LIMITEDREMOVEADPOINTS){
				pDestCanvas.drawBitmap(pRemoveAdBp, REMOVEADX, REMOVEADY, null);
			}
			break;
		case GAME_SELECTBG:
			// Thumbnails of the four scaled backgrounds are built the first time this screen is
			// drawn and reused afterward.
			if(pBgThumbBp1 == null)
				pBgThumbBp1 = ImageUtils.resizeImageTo(pBgBp1,SELECTBGWIDTH,SELECTBGHEIGHT);
			if(pBgThumbBp2 == null)
				pBgThumbBp2 = ImageUtils.resizeImageTo(pBgBp2,SELECTBGWIDTH,SELECTBGHEIGHT);
			if(pBgThumbBp3 == null)
				pBgThumbBp3 = ImageUtils.resizeImageTo(pBgBp3,SELECTBGWIDTH,SELECTBGHEIGHT);
			if(pBgThumbBp4 == null)
				pBgThumbBp4 = ImageUtils.resizeImageTo(pBgBp4,SELECTBGWIDTH,SELECTBGHEIGHT);
			pDestCanvas.drawBitmap(pBgThumbBp1,SELECT1X,SELECT1Y,null);
			pDestCanvas.drawBitmap(pBgThumbBp2,SELECT2X,SELECT2Y,null);
			pDestCanvas.drawBitmap(pBgThumbBp3,SELECT3X,SELECT3Y,null);
			pDestCanvas.drawBitmap(pBgThumbBp4,SELECT4X,SELECT4Y,null);
			// The checkbox matching the current background is drawn checked and the others
			// unchecked.
			if(pBgBp.equals(pBgBp1))
				pDestCanvas.drawBitmap(pCheckMarkBp,SELECTCHECK1X,SELECTCHECK1Y,null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp,SELECTCHECK1X,SELECTCHECK1Y,null);
			if(pBgBp.equals(pBgBp2))
				pDestCanvas.drawBitmap(pCheckMarkBp,SELECTCHECK2X,SELECTCHECK2Y,null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp,SELECTCHECK2X,SELECTCHECK2Y,null);
			if(pBgBp.equals(pBgBp3))
				pDestCanvas.drawBitmap(pCheckMarkBp,SELECTCHECK3X,SELECTCHECK3Y,null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp,SELECTCHECK3X,SELECTCHECK3Y,null);
			if(pBgBp.equals(pBgBp4))
				pDestCanvas.drawBitmap(pCheckMarkBp,SELECTCHECK4X,SELECTCHECK4Y,null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp,SELECTCHECK4X,SELECTCHECK4Y,null);
			pDestCanvas.drawBitmap(pBackBp,SELECTBGBACKX,SELECTBGBACKY,null);
			break;
		}
		return(1); // return success		
	}
	
	
	//渲染数据清理
	int Game_ShutDown()
	{		
		return(1); // return success
	}
	
	void GoToSelectBg()
	{
		// Changes only the screen; the round is left untouched until Back calls GoToGameMain.
		gameState = GAMESTATE.GAME_SELECTBG;
	}	

	
}
