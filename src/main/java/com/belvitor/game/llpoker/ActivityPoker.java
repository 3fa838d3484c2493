/*
 * Runs a three-player card game in one Android activity, swapping a menu layout and a game layout
 * as the content view. A LoadingTask fills GameR off the main thread, then the handler shows the
 * menu. Starting play builds a Game and a GameData that ViewGame draws. Turns advance by messages:
 * AITask and DelayTask run on ThreadPool and post to APHandler, which updates the game, plays
 * sounds and passes the next turn to an AI task or to the human's four reused buttons. Settlement
 * saves the score to Prefs, and pay and video callbacks add good-deal credits.
 */
package com.belvitor.game.llpoker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameMsg;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;
import com.belvitor.game.llpoker.extra.TimeUtil;
import com.belvitor.game.llpoker.popwin.DialogAbout;
import com.belvitor.game.llpoker.popwin.DialogDailyReward;
import com.belvitor.game.llpoker.popwin.DialogExit;
import com.belvitor.game.llpoker.popwin.DialogGiftCode;
import com.belvitor.game.llpoker.popwin.DialogHelp;
import com.belvitor.game.llpoker.popwin.DialogLevel;
import com.belvitor.game.llpoker.popwin.DialogLogin;
import com.belvitor.game.llpoker.popwin.DialogNewUser;
import com.belvitor.game.llpoker.popwin.DialogSetting;
import com.belvitor.game.llpoker.popwin.DialogShop;
import com.belvitor.game.llpoker.popwin.DialogTurn;
import com.belvitor.game.llpoker.popwin.ViewSettle;
import com.belvitor.game.llpoker.protocol.ProtocolDialog;
import com.xzuson.game.base.MyPayListener;
import com.xzuson.game.base.MyVideoListener;
import com.xzuson.game.base.User;
import com.xzuson.game.libextensions.Prefs;
import com.xzuson.game.libextensions.ShowTime;
import com.xzuson.game.libextensions.UiUtil;
import com.xzuson.game.libextensions.consts;
import com.xzuson.game.libextensions.http.BaseHttp;
import com.xzuson.game.mypay.Debug;
import com.xzuson.game.mypay.MyMob;
import com.xzuson.game.mypay.MyPay;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Also receives purchase and rewarded-video callbacks through the two listener interfaces; those
 * that change credits end by posting to the handler, so the view refresh happens on the main
 * thread.
 */
public class ActivityPoker extends Activity implements MyPayListener,
		MyVideoListener {

	private String TAG = "ActivityPoker";
	/**
	 * Channel identifier passed to MyPay; also selects the loading delay, the share target and the
	 * exit path.
	 */
	public static String market = "vivo";
	/**
	 * Passed to BaseHttp in onCreate; nothing in this class assigns it, so it keeps Java's default
	 * of false.
	 */
	private static boolean debugMode;

	private ActivityPoker me;
	
	/**
	 * Persistent store for score, music switch, AI speed, good-deal credits, game count, new-user
	 * flag and last login date.
	 */
	public Prefs prefs;
	public SharedPreferences.Editor edt;
	private int currentUserId = 0;

	/**
	 * True from an accepted ACTION_DOWN inside the hand band until gestureFinished or
	 * gestureCleanFlag ends the drag.
	 */
	private boolean gestureOn;

	private AbsoluteLayout mainLayout = null;

	private ImageButton btnMainStart = null;
	private ImageButton btnMainSetting = null;
	private ImageButton btnMainHelp = null;
	private ImageButton btnMainExit = null;

	private ImageView btnMainMore = null;
	private ImageView btnMainAbout = null;
	private ImageView btnMainWatchVideo = null;
	private ImageView btnMainGetGift = null;
	
	private ImageView ivLOGO = null;
	private ImageView ivWarningAge = null;
	
	private MyPay myPay = null;
	private MyMob myMob = null;
	
	private ImageView ivUserAgreement = null;
	private ImageView ivUserPrivacy = null;
	private ImageView ivContactme = null;
	private ImageView ivBanGambling = null;
	private ImageView ivNewSetting = null;
	
	private boolean sendExtraGift = false;

	private ImageButton btnGameDeal = null;
	private ImageButton btnGameGoodDeal = null;

	private ImageButton btnGame0 = null;
	private ImageButton btnGame1 = null;
	private ImageButton btnGame2 = null;
	private ImageButton btnGame3 = null;
	/**
	 * Selects what btnGame0-3 mean: bid values 0 to 3 when true, and pass, re-choose, hint and
	 * follow when false. playShowButton and bidShowButton flip it when the phase changes.
	 */
	private boolean btnsForBid = true;
	private ImageButton btnGameSetting = null;
	private ImageButton btnGameExit = null;
	private ImageView btnGameShop = null;

	/**
	 * Non-null exactly while the settlement overlay is attached to gameLayout; the utility buttons
	 * and the back key check it.
	 */
	private AbsoluteLayout settleLayout;

	private ViewGame vg = null;
	private GameData gData = null;

	private AbsoluteLayout gameLayout = null;

	private Game game = null;
	/**
	 * Each is a single instance reused for every step. run reads the type and delay fields when it
	 * executes, so a new set call made before a queued run has started replaces the pending step.
	 */
	private AITask aTask = null;
	private DelayTask dTask = null;

	/**
	 * Pending request to offer the stake-level dialog. It is set on entering a game and when a
	 * score crosses a tier, and cleared by chooseLevelDone.
	 */
	private boolean showLevelDialog = true;

	private boolean bTurn = false;
	/**
	 * X of the first touch and of the latest reported move; gestureOngoing orders them, so
	 * dragging right to left selects the same range.
	 */
	private int startX, endX;

	/**
	 * Gates turn messages in APHandler and all touch handling. switchToGameLayout sets it, and
	 * switchToMainLayout clears it.
	 */
	private boolean inGameLayout = false;
	/**
	 * Vertical band of the human hand; a touch outside it starts no card selection.
	 */
	private int yUpperBound, yLowerBound;

	/**
	 * Created during field initialization on the main thread, so its messages run on the main
	 * looper, where views may be changed.
	 */
	private APHandler handler = new APHandler(this);
	private ThreadPool tPool = new ThreadPool();

	private int DELAY_LOADING_MILLIS = 6000;
	private int DELAY_LOADING_MILLIS_OPPO = 6000;
	/**
	 * Minimum duration of an AI turn, set from the speed preference by setDelayAImillis; it stays
	 * 0 if the stored speed is not 1, 2 or 3.
	 */
	private int DELAY_AI_MILLIS;
	private int DELAY_DEALING_MILLIS = 125;
	private int DELAY_BIDDING_TO_PLAYING = 1000;
	private int DELAY_PLAYING_TO_FINISHED = 1200;
	private int DELAY_FINISHED_TO_SETTLE = 2000;
	private int DELAY_AUTO_PASS = 600;

	/**
	 * Kind of deal passed to game.newGame. It is kept in a field, so a redeal after a failed
	 * bidding round reuses the type chosen by the last deal click.
	 */
	private byte dealType;

	/**
	 * Landscape screen size; after setScreenAttribute screenW holds the larger side.
	 */
	private int screenW;
	private int screenH;
	/**
	 * When false, playSound does nothing, so every effect played through it in this class is
	 * silenced.
	 */
	private boolean MUSIC_ON;

	/**
	 * Holds the activity only through a weak reference, so queued delayed messages do not keep it
	 * alive. Once the activity has been collected, a message is logged and dropped.
	 */
	static class APHandler extends Handler {

		private final WeakReference<ActivityPoker> hostWRef;

		public APHandler(ActivityPoker host) {
			hostWRef = new WeakReference<ActivityPoker>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityPoker ap = hostWRef.get();
			if (ap == null) {
				Debug.print("host is null");
				return;
			}

			// Bidding, playing and delay messages are ignored while the menu is showing, so work
			// queued before returning to the menu does not act on the old game.
			switch (msg.what) {
			case GameMsg.MSG_LOAD_FINISHED: // 加载完毕
				// Load completion switches to the welcome screen only if the player has not
				// already entered a game.
				if (ap.inGameLayout == false) {
					ap.setMainLayoutAsWelcome();
				}
				break;
			case GameMsg.MSG_BIDDING: // 抢地主状态
				if (ap.inGameLayout == true) {
					handleBiddingMessage(msg, ap);
				}
				break;
			case GameMsg.MSG_PLAYING: // 出牌阶段
				if (ap.inGameLayout == true) {
					handlePlayingMessage(msg, ap);
				}
				break;
			case GameMsg.MSG_DELAY: // 延迟状态
				if (ap.inGameLayout == true) {
					handleDelayMessage(msg, ap);
				}
				break;
			case GameMsg.MSG_LOAD_WEIBO_ICON:
				GameR.loadHeadImgUrl((Bitmap) msg.obj);
				break;
			case GameMsg.MSG_NEW_GAME_PREPARE:
				ap.newGamePrepare();
				break;
			case GameMsg.MSG_REFRESH_GAME_VIEW:
				ap.refreshGameView();
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Runs the phase changes queued by DelayTask. Each branch updates game state, redraws, and
		 * usually schedules the next delay or turn.
		 */
		private void handleDelayMessage(Message msg, ActivityPoker ap) {
			byte playerID = 0;

			switch (msg.arg1) {
			case DelayTask.TASK_TYPE_DEALING:
				// dealCards returns -1 while cards remain and otherwise the ID of the first
				// bidder. Each -1 reschedules the same DelayTask 125 ms later, which paces the
				// dealing animation card by card.
				playerID = ap.game.dealCards();
				if (playerID == -1) { // 继续发牌
					ap.vg.invalidate();
					ap.dTask.setNewDelay(DelayTask.TASK_TYPE_DEALING,
							ap.DELAY_DEALING_MILLIS);
					ap.tPool.addTask(ap.dTask);
				} else { // 发牌结束，开始抢地主
					ap.game.dealingToBiddingSetGD();
					ap.vg.invalidate();
					ap.playerBidTurn(playerID);
				}
				break;
			case DelayTask.TASK_TYPE_BIDDING_TO_PLAYING:
				// biddingToPlayingSetGD returns the ID of the player who leads the first trick;
				// the start sound plays before that turn begins.
				playerID = ap.game.biddingToPlayingSetGD();
				ap.vg.invalidate();
				ap.playSound(GameR.startSound, 0, 1f, 1f);
				ap.playerPlayTurn(playerID);
				break;
			case DelayTask.TASK_TYPE_PLAYING_TO_FINISHED:
				ap.game.playingToFinishedSetGD();
				ap.vg.invalidate();

				Game g = ap.game;
				// The human hears the win sound when they win or when the winning AI shares their
				// role, and the lose sound otherwise.
				playerID = g.getWinnerID();
				if (playerID != Game.HUMAN_ID) {
					if (playerID == Game.AI1_ID) {
						if (g.AI1.getPlayerRole() == g.human.getPlayerRole()) {
							ap.playSound(GameR.winSound, 0, 1f, 1f);
						} else {
							ap.playSound(GameR.loseSound, 0, 1f, 1f);
						}
					} else if (playerID == Game.AI2_ID) {
						if (g.AI2.getPlayerRole() == g.human.getPlayerRole()) {
							ap.playSound(GameR.winSound, 0, 1f, 1f);
						} else {
							ap.playSound(GameR.loseSound, 0, 1f, 1f);
						}
					}
				} else {
					ap.playSound(GameR.winSound, 0, 1f, 1f);
				}

				// After the finished phase, a further 2000 ms passes before showSettleDialog, so
				// the final table stays visible.
				ap.dTask.setNewDelay(DelayTask.TASK_TYPE_FINISHED_TO_SETTLE,
						ap.DELAY_FINISHED_TO_SETTLE);
				ap.tPool.addTask(ap.dTask);
				break;
			case DelayTask.TASK_TYPE_FINISHED_TO_SETTLE:
				ap.showSettleDialog();
				break;
			case DelayTask.TASK_TYPE_NEW_GAME_START:
				ap.newGameStart();
				break;
			case DelayTask.TASK_TYPE_AUTO_PASS:
				ap.autoPass();
				break;
			default:
				break;
			}
		}

		/**
		 * Bidding moves from AI1 to AI2 to the human; bidButtonClick continues from the human to
		 * AI1. For the two outcomes that end bidding, arg2 carries the ID of the last bidder.
		 */
		private void handleBiddingMessage(Message msg, ActivityPoker ap) {
			byte playerID = 0;
			switch (msg.arg1) {
			// A failed round redeals through TASK_TYPE_NEW_GAME_START after
			// DELAY_BIDDING_TO_PLAYING, with the same dealType.
			case GameMsg.MSG_BID_DONE_FAIL:
				ap.game.bidTurnDoneSetGD((byte) msg.arg2);
				ap.vg.invalidate();
				// bidTurnDoneSetGD records the bid first, so gData.bid[arg2] holds the value just
				// made and picks the matching sound.
				ap.playSound(GameR.bidSound[ap.gData.bid[msg.arg2]], 0, 1f, 1f);
				// 重新发牌
				ap.dTask.setNewDelay(DelayTask.TASK_TYPE_NEW_GAME_START,
						ap.DELAY_BIDDING_TO_PLAYING);
				ap.tPool.addTask(ap.dTask);
				break;
			case GameMsg.MSG_BID_DONE_STATUS_CHANGING:
				ap.game.bidTurnDoneSetGD((byte) msg.arg2);
				ap.vg.invalidate();
				ap.playSound(GameR.bidSound[ap.gData.bid[msg.arg2]], 0, 1f, 1f);
				// 叫分结束，进入出牌阶段
				ap.dTask.setNewDelay(DelayTask.TASK_TYPE_BIDDING_TO_PLAYING,
						ap.DELAY_BIDDING_TO_PLAYING);
				ap.tPool.addTask(ap.dTask);
				break;
			case GameMsg.MSG_BID_AI1_DONE:
				ap.game.bidTurnDoneSetGD(Game.AI1_ID);
				ap.vg.invalidate();
				ap.playSound(GameR.bidSound[ap.gData.bid[Game.AI1_ID]], 0, 1f, 1f);
				// AI1 叫分后由 AI2 叫分
				playerID = Game.AI2_ID;
				ap.playerBidTurn(playerID);
				break;
			case GameMsg.MSG_BID_AI2_DONE:
				ap.game.bidTurnDoneSetGD(Game.AI2_ID);
				ap.vg.invalidate();
				ap.playSound(GameR.bidSound[ap.gData.bid[Game.AI2_ID]], 0, 1f, 1f);
				// AI2 叫分后由玩家叫分
				playerID = Game.HUMAN_ID;
				ap.playerBidTurn(playerID);
				break;
			}
		}

		/**
		 * Play order mirrors bidding: AI1, then AI2, then the human, whose follow or pass
		 * continues to AI1. playTurnDoneSetGD returns the sound ID for the cards just played.
		 */
		private void handlePlayingMessage(Message msg, ActivityPoker ap) {
			byte playerID = 0;

			switch (msg.arg1) {
			case GameMsg.MSG_PLAY_DONE_STATUS_CHANGING: // 牌局结束
				int sID = ap.game.playTurnDoneSetGD((byte) msg.arg2);
				ap.vg.invalidate();
				ap.playSound(sID, 0, 1f, 1f);
				ap.dTask.setNewDelay(DelayTask.TASK_TYPE_PLAYING_TO_FINISHED,
						ap.DELAY_PLAYING_TO_FINISHED);
				ap.tPool.addTask(ap.dTask);
				break;
			case GameMsg.MSG_PLAY_AI1_DONE: // AI1 出牌后轮到 AI2
				playerID = Game.AI2_ID;
				sID = ap.game.playTurnDoneSetGD(Game.AI1_ID);
				ap.vg.invalidate();
				ap.playSound(sID, 0, 1f, 1f);
				ap.playerPlayTurn(playerID);
				break;
			case GameMsg.MSG_PLAY_AI2_DONE: // AI2 出牌后轮到玩家
				sID = ap.game.playTurnDoneSetGD(Game.AI2_ID);
				ap.vg.invalidate();
				ap.playSound(sID, 0, 1f, 1f);
				playerID = Game.HUMAN_ID;
				ap.playerPlayTurn(playerID);
				break;
			}
		}

	}

	/**
	 * Runs an AI decision on a pool thread and posts the resulting message no sooner than
	 * delayMillis after the decision started, so fast AI moves still appear paced.
	 */
	class AITask implements Runnable {
		public static final byte TASK_TYPE_AI1_BID = 1;
		public static final byte TASK_TYPE_AI2_BID = 2;
		public static final byte TASK_TYPE_AI1_PLAY = 3;
		public static final byte TASK_TYPE_AI2_PLAY = 4;

		private byte taskType;
		private int delayMillis;

		public void setNewTask(byte tt, int delay) {
			taskType = tt;
			delayMillis = delay;
		}

		@Override
		public void run() {
			long timeStart = System.currentTimeMillis();
			Message msg = null;
			switch (taskType) {
			case TASK_TYPE_AI1_BID:
				msg = game.bidAI1Turn();
				break;
			case TASK_TYPE_AI2_BID:
				msg = game.bidAI2Turn();
				break;
			case TASK_TYPE_AI1_PLAY:
				msg = game.playAI1Turn();
				break;
			case TASK_TYPE_AI2_PLAY:
				msg = game.playAI2Turn();
				break;
			}
			long timeFinish = System.currentTimeMillis();

			if (msg != null) {
				// Example: with delayMillis 700 and a decision taking 150 ms, the message is
				// posted 550 ms later; a decision taking 900 ms is posted at once. If no message
				// results, nothing is posted and the turn does not advance.
				long time = timeFinish - timeStart;
				if (time > delayMillis) {
					handler.sendMessage(msg);
				} else {
					handler.sendMessageDelayed(msg, delayMillis - time);
				}
			}
		}

	}

	/**
	 * Also a single reused instance. It posts what=MSG_DELAY with the delay type in arg1, which the
	 * handler drops unless the game layout is showing.
	 */
	class DelayTask implements Runnable {
		public static final byte TASK_TYPE_DEALING = 31;
		public static final byte TASK_TYPE_BIDDING_TO_PLAYING = 32;
		public static final byte TASK_TYPE_NEW_GAME_START = 33;
		public static final byte TASK_TYPE_PLAYING_TO_FINISHED = 34;
		public static final byte TASK_TYPE_FINISHED_TO_SETTLE = 35;
		public static final byte TASK_TYPE_AUTO_PASS = 36;

		private byte delayType;
		private int delayMillis;

		public void setNewDelay(byte dt, int delay) {
			delayType = dt;
			delayMillis = delay;
		}

		@Override
		public void run() {
			// run posts instead of acting because it executes on a pool thread; the wait is done
			// by the handler's queue, not by sleeping.
			Message msg = new Message();
			msg.what = GameMsg.MSG_DELAY;
			msg.arg1 = delayType;
			handler.sendMessageDelayed(msg, delayMillis);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT>=28){
			new UiUtil(this).openFullScreenModel();
		}
		me = this;

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		GameR.random = new Random();

		// Order matters here. prefs must exist before setMusicOnOff and setDelayAImillis write to
		// it, and setScreenAttribute must fill screenW and screenH before the loading layout
		// places the logo.
		prefs = new Prefs(this);
		this.setMusicOnOff(prefs.getMusicOn());
		this.setDelayAImillis(prefs.getSpeedAi());

		setScreenAttribute();
		switchToMainLayout(true);
		// GameR keeps a static reference to this activity.
		GameR.ap = this;
		
		BaseHttp.setDebugMode(debugMode);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		initData();
	}

	private void checkAndRequestPermission() {
	}

	/**
	 * Creates the pay helper, with product IDs, prices, names and descriptions taken from consts,
	 * and the ad helper. This activity is passed as the listener for their callbacks.
	 */
	private void initData() {
		Debug.print("activity init data ");
		myPay = new MyPay(this, this, market);
		myPay.setPayInfos(consts.poker_ids, consts.poker_prices, consts.poker_names, consts.poker_descs);
		myMob = new MyMob(this, this);
	}

	/**
	 * Mirrors onPause: the task pool, the sounds and both helpers resume together.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tPool.resume();
		GameR.autoResumeSound();
		if (myPay != null) {
			myPay.onResume();
		}
		if (myMob != null) {
			myMob.onResume();
		}

		initTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		tPool.pause();
		GameR.autoPauseSound();
		if (myPay != null) {
			myPay.onPause();
		}
		if (myMob != null) {
			myMob.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tPool != null) {
			tPool.shutDown();
		}
		if (myPay != null) {
			myPay.onDestroy();
		}
		if (myMob != null) {
			myMob.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	/**
	 * Example: metrics reported as 1080 x 2340 while the device is still upright give screenW 2340
	 * and screenH 1080, so later layout always assumes landscape.
	 */
	private void setScreenAttribute() {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);

		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		if (screenW < screenH) {
			screenH = screenW;
			screenW = dm.heightPixels;
		}

	}

	private void createShortcut() {
		prefs.getShortcut();
	}

	/**
	 * Inflates a fresh menu each time and replaces the old view references. Only the call from
	 * onCreate passes needReload, which shows the black loading screen and queues LoadingTask;
	 * returning from a game shows the welcome screen at once.
	 */
	private void switchToMainLayout(boolean needReload) {
		LayoutInflater inf = getLayoutInflater();
		mainLayout = (AbsoluteLayout) inf.inflate(R.layout.main, null);
		InitMainLayoutElements(mainLayout);
		if (needReload == true) {
			setMainLayoutAsLoading();
			tPool.addTask(new LoadingTask());
		} else {
			setMainLayoutAsWelcome();
		}
		inGameLayout = false;
		setContentView(mainLayout);
	}

	/**
	 * Drops the menu view references before the game layout replaces the content view.
	 */
	private void clearMainLayoutElements() {
		mainLayout = null;
		btnMainExit = null;
		btnMainStart = null;
		btnMainSetting = null;
		btnMainHelp = null;
		
		btnMainMore = null;
		btnMainAbout = null;
		btnMainWatchVideo = null;
		btnMainGetGift = null;
		
		ivWarningAge = null;
		ivLOGO = null;
		ivUserAgreement = null;
		ivUserPrivacy = null;
		ivContactme = null;
		ivBanGambling = null;
		ivNewSetting = null;
	}

	/**
	 * btnMainWatchVideo and several agreement views are left null, and every later use of them in
	 * this class is null-guarded.
	 */
	private void InitMainLayoutElements(AbsoluteLayout v) {
		mainLayout = v;
		ivLOGO = (ImageView) mainLayout.findViewById(R.id.iv_main_logo);
		btnMainStart = (ImageButton) mainLayout.findViewById(R.id.btn_main_start);
		btnMainSetting = (ImageButton) mainLayout.findViewById(R.id.btn_main_setting);
		btnMainHelp = (ImageButton) mainLayout.findViewById(R.id.btn_main_help);
		btnMainExit = (ImageButton) mainLayout.findViewById(R.id.btn_main_exit);
		btnMainMore = (ImageView) mainLayout.findViewById(R.id.btn_main_more);
		btnMainAbout = (ImageView) mainLayout.findViewById(R.id.btn_main_about);
		btnMainWatchVideo = null;
		btnMainGetGift = (ImageView) mainLayout.findViewById(R.id.iv_main_getgift);

		ivWarningAge = (ImageView) mainLayout.findViewById(R.id.iv_main_warning_age);
		ivUserAgreement = null;
		ivUserPrivacy = null;
		ivContactme = null;
		ivBanGambling = null;
		ivNewSetting = (ImageView) mainLayout.findViewById(R.id.iv_main_new_setting);
	}

	/**
	 * Logo size and position come from GameR.initLoadingCoordinate, which needs the screen size.
	 * Every menu button stays hidden until loading finishes.
	 */
	private void setMainLayoutAsLoading() {
		mainLayout.setBackgroundColor(Color.BLACK);

		GameR.initLoadingCoordinate(screenW, screenH);

		LayoutParams lpLOGO = new LayoutParams(GameR.loadLogoW, GameR.loadLogoH, GameR.loadLogoX, GameR.loadLogoY);
		ivLOGO.setLayoutParams(lpLOGO);
		ivLOGO.setImageResource(R.drawable.logo);

		btnMainStart.setVisibility(View.GONE);
		btnMainSetting.setVisibility(View.GONE);
		btnMainHelp.setVisibility(View.GONE);
		btnMainExit.setVisibility(View.GONE);

		btnMainMore.setVisibility(View.GONE);
		btnMainAbout.setVisibility(View.GONE);
		if (btnMainWatchVideo != null) {
			btnMainWatchVideo.setVisibility(View.GONE);
		}
		if (btnMainGetGift != null) {
			btnMainGetGift.setVisibility(View.GONE);
		}

		if (ivWarningAge != null) {
			ivWarningAge.setVisibility(View.GONE);
		}
		if (ivUserPrivacy != null) {
			ivUserPrivacy.setVisibility(View.GONE);
		}
		if (ivUserAgreement != null) {
			ivUserAgreement.setVisibility(View.GONE);
		}
		if (ivContactme != null) {
			ivContactme.setVisibility(View.GONE);
		}
		
		if (ivBanGambling != null) {
			ivBanGambling.setVisibility(View.GONE);
		}
		
		if (ivNewSetting != null) {
			ivNewSetting.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the pool. Images and essential sounds load here; the other sounds load on an extra
	 * thread that is not waited for. MSG_LOAD_FINISHED is held back, so the loading screen lasts
	 * at least the configured delay.
	 */
	class LoadingTask implements Runnable {

		@Override
		public void run() {
			long timeStart = System.currentTimeMillis();

			// 加载图片
			GameR.loadResources(ActivityPoker.this, getResources(), screenW, screenH);

			// 加载音乐
			GameR.loadEssentialSound(ActivityPoker.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					GameR.loadOtherSound(ActivityPoker.this);
				}
			}).start();

			// 加载耗时不足设定的延迟时，补足剩余时间后再进入欢迎界面
			long timeFinish = System.currentTimeMillis();

			Message msg = new Message();
			msg.what = GameMsg.MSG_LOAD_FINISHED;

			
			long delayMillis = market.equals("oppo") ? DELAY_LOADING_MILLIS_OPPO : DELAY_LOADING_MILLIS;
			long spentTime = timeFinish - timeStart;

			// Example: loading that takes 2500 ms against a 6000 ms delay posts the message after
			// 3500 ms; loading that takes longer than 6000 ms posts it at once.
			if (spentTime > delayMillis) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessageDelayed(msg, delayMillis - spentTime);
			}

		}

	}

	private void onStartGame() {
		clearMainLayoutElements();
		switchToGameLayout();
	}

	/**
	 * Reads menu coordinates and bitmaps from GameR, so it runs only after LoadingTask has loaded
	 * resources, either from the load message or when returning from a game.
	 */
	private void setMainLayoutAsWelcome() {
		mainLayout.setBackgroundResource(R.drawable.bg);

		LayoutParams lpLOGO = new LayoutParams(GameR.mainLogoW, GameR.mainLogoH, GameR.mainLogoX, GameR.mainLogoY);
		ivLOGO.setLayoutParams(lpLOGO);
		ivLOGO.setImageResource(R.drawable.landlord);

		LayoutParams lpS = new LayoutParams(GameR.mainBtnW, GameR.mainBtnH, GameR.mainBtnX, GameR.mainBtnStartY);
		btnMainStart.setLayoutParams(lpS);
		btnMainStart.setBackgroundResource(R.drawable.btn_main_start);
		btnMainStart.setVisibility(View.VISIBLE);

		LayoutParams lpOpt = new LayoutParams(GameR.mainBtnW, GameR.mainBtnH, GameR.mainBtnX, GameR.mainBtnSettingY);
		btnMainSetting.setLayoutParams(lpOpt);
		btnMainSetting.setBackgroundResource(R.drawable.btn_main_setting);
		btnMainSetting.setVisibility(View.VISIBLE);

		LayoutParams lpH = new LayoutParams(GameR.mainBtnW, GameR.mainBtnH, GameR.mainBtnX, GameR.mainBtnHelpY);
		btnMainHelp.setLayoutParams(lpH);
		btnMainHelp.setBackgroundResource(R.drawable.btn_main_help);
		btnMainHelp.setVisibility(View.VISIBLE);

		LayoutParams lpE = new LayoutParams(GameR.mainBtnW, GameR.mainBtnH, GameR.mainBtnX, GameR.mainBtnExitY);
		btnMainExit.setLayoutParams(lpE);
		btnMainExit.setBackgroundResource(R.drawable.btn_main_exit);
		btnMainExit.setVisibility(View.VISIBLE);

		if (ivNewSetting != null) {
			// Anchored to the bottom edge: y is screenHeight minus the view's own height.
			LayoutParams lpNC = new LayoutParams(GameR.mainBtnNewSettingW, GameR.mainBtnNewSettingH, GameR.mainBtnNewSettingX, GameR.screenHeight - GameR.mainBtnNewSettingH);
			ivNewSetting.setLayoutParams(lpNC);
			ivNewSetting.setImageBitmap(GameR.txtMainBtnNewSetting);
			ivNewSetting.setVisibility(View.VISIBLE);
		}
		LayoutParams lpA = new LayoutParams(GameR.mainBtnNewSettingW, GameR.mainBtnNewSettingH, GameR.mainBtnNewSettingX, GameR.mainBtnAboutY);
		btnMainAbout.setLayoutParams(lpA);
		btnMainAbout.setImageBitmap(GameR.txtMainBtnAbout);
		// The about button gets a position and image but stays hidden.
		btnMainAbout.setVisibility(View.GONE);
		
		
		if (btnMainWatchVideo != null) {
			btnMainWatchVideo.setVisibility(View.GONE);
		}

		if (btnMainGetGift != null) {
			// The gift icon hangs partly off the bottom: y is screenHeight minus 0.8 of its
			// height. For example, 720 - 0.8 x 100 = 640, so 20 px are below the screen.
			LayoutParams lpGift = new LayoutParams(GameR.mainBtnGetGiftW, GameR.mainBtnGetGiftH, GameR.mainBtnGetGiftX,
					(int) (GameR.screenHeight - GameR.mainBtnGetGiftH * 0.8));
			btnMainGetGift.setLayoutParams(lpGift);
			btnMainGetGift.setBackgroundResource(R.drawable.btn_main_gift_normal);
			btnMainGetGift.setVisibility(View.VISIBLE);
		}

		if (ivWarningAge != null) {
			LayoutParams lpWarningAge = new LayoutParams(GameR.mainWarningAgeW, GameR.mainWarningAgeH, GameR.mainWarningAgeX,
					GameR.screenHeight - GameR.mainWarningAgeH);
			ivWarningAge.setLayoutParams(lpWarningAge);
			ivWarningAge.setBackgroundResource(R.drawable.warnage);
			ivWarningAge.setVisibility(View.VISIBLE);
		}

		
		// Recomputed each time the menu appears; getGift later uses it to choose between 3 credits
		// and 1.
		sendExtraGift = ShowTime.beforeNewYear();
		gift();
	}

	/**
	 * Shows the daily reward when the stored last-login date is at least one day before today,
	 * then stores today, so the dialog appears at most once per calendar day.
	 */
	private void gift() {
		try {
			String today = TimeUtil.getCurrDateStr();
			if (TimeUtil.daysBetween(prefs.getLoginTime(), today) > 0) {
				showDailyRewardDialog();
				prefs.saveLoginTime(today);
			} 
		} catch (ParseException e) {
			// 日期解析失败时不发放每日奖励
		}
	}

	/**
	 * Every click plays the button sound first. btn_main_more is accepted but does nothing, and
	 * unknown IDs are only logged.
	 */
	public void onMainLayoutBtnClick(View v) {
		playSound(GameR.btnSound, 0, 1f, 1f);
		int btnID = v.getId();
		if (btnID == R.id.btn_main_start) {
			onStartGame();
		} else if (btnID == R.id.btn_main_setting) {
			showSettingDialog();
		} else if (btnID == R.id.btn_main_help) {
			showHelpDialog();
		} else if (btnID == R.id.btn_main_exit) {
			exitGame();
		} else if (btnID == R.id.btn_main_user) {
			showRankDialog();
		} else if (btnID == R.id.btn_main_shop) {
			showPayDialog();
		} else if (btnID == R.id.btn_main_more) {
			// 不做处理
		} else if (btnID == R.id.btn_main_about) {
			showAboutDialog();
		} else if (btnID == R.id.iv_main_new_setting) {
			new DialogAbout(this).show();
		} else if (btnID == R.id.iv_main_getgift) {
			new DialogGiftCode(this).show();
		} else {
			Debug.print("----- unknown button id: " + btnID);
		}
	}

	public void showSettingDialog() {
		new DialogSetting(this).show();
	}

	/**
	 * Builds a new Game with the saved human score followed by two fixed values of 1500, and fresh
	 * GameData seeded with the saved good-deal count. vg receives that same gData, so it draws
	 * exactly what Game updates.
	 */
	public void switchToGameLayout() {
		int humanScore = prefs.getHumanScores();

		gData = new GameData();
		gData.goodDealTimes = prefs.getGoodDealTimes();

		game = new Game(0, humanScore, 1500, 1500, gData);
		showLevelDialog = true;

		LayoutInflater inf = getLayoutInflater();
		gameLayout = (AbsoluteLayout) inf.inflate(R.layout.game, null);
		InitGameLayoutElements(gameLayout);
		vg.setGD(gData);
		setContentView(gameLayout);

		aTask = new AITask();
		dTask = new DelayTask();

		yUpperBound = GameR.humanHandCardSY;
		yLowerBound = GameR.humanHandCardY + GameR.cardFrontL.getHeight();
		gestureOn = false;

		// Set only after aTask, dTask and vg exist, because APHandler and onTouchEvent use them
		// once this flag is true.
		inGameLayout = true;
		
		showLevelDialog();
	}

	private void clearGameLayout() {
		btnGameDeal = null;
		btnGameGoodDeal = null;

		btnGame0 = null;
		btnGame1 = null;
		btnGame2 = null;
		btnGame3 = null;

		btnGameSetting = null;
		btnGameExit = null;
		btnGameShop = null;
	}

	/**
	 * The four bid/play buttons start hidden and show bid images, and btnsForBid is reset to
	 * match. The good-deal button is visible only when consts.useInApp is set.
	 */
	private void InitGameLayoutElements(AbsoluteLayout v) {

		btnGameDeal = (ImageButton) v.findViewById(R.id.btn_game_deal);
		LayoutParams lpDeal = new LayoutParams(GameR.gameBtnDealW, GameR.gameBtnDealH, GameR.gameBtnDealX, GameR.humanIconY);
		btnGameDeal.setLayoutParams(lpDeal);
		btnGameDeal.setBackgroundResource(R.drawable.btn_game_deal);

		btnGameGoodDeal = (ImageButton) v.findViewById(R.id.btn_game_good_deal);
		LayoutParams lpGoodDeal = new LayoutParams(GameR.gameBtnDealW, GameR.gameBtnDealH, GameR.gameBtnGoodDealX, GameR.humanIconY);
		btnGameGoodDeal.setLayoutParams(lpGoodDeal);
		btnGameGoodDeal.setBackgroundResource(R.drawable.btn_good_deal);
		btnGameGoodDeal.setVisibility(consts.useInApp?View.VISIBLE:View.GONE);

		btnsForBid = true;
		btnGame0 = (ImageButton) v.findViewById(R.id.btn_game0);
		LayoutParams lp0 = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn0X, GameR.gameBtnY);
		btnGame0.setLayoutParams(lp0);
		btnGame0.setBackgroundResource(R.drawable.btn_bid0);
		btnGame0.setVisibility(View.GONE);

		btnGame1 = (ImageButton) v.findViewById(R.id.btn_game1);
		LayoutParams lp1 = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn1X, GameR.gameBtnY);
		btnGame1.setLayoutParams(lp1);
		btnGame1.setBackgroundResource(R.drawable.btn_bid1);
		btnGame1.setVisibility(View.GONE);

		btnGame2 = (ImageButton) v.findViewById(R.id.btn_game2);
		LayoutParams lp2 = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn2X, GameR.gameBtnY);
		btnGame2.setLayoutParams(lp2);
		btnGame2.setBackgroundResource(R.drawable.btn_bid2);
		btnGame2.setVisibility(View.GONE);

		btnGame3 = (ImageButton) v.findViewById(R.id.btn_game3);
		LayoutParams lp3 = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn3X, GameR.gameBtnY);
		btnGame3.setLayoutParams(lp3);
		btnGame3.setBackgroundResource(R.drawable.btn_bid3);
		btnGame3.setVisibility(View.GONE);

		btnGameSetting = (ImageButton) v.findViewById(R.id.btn_game_setting);
		LayoutParams lpOpt = new LayoutParams(GameR.headBtnSize, GameR.headBtnSize, GameR.headBtnSettingX, GameR.headBtnY);
		btnGameSetting.setLayoutParams(lpOpt);
		btnGameSetting.setBackgroundResource(R.drawable.btn_head_setting);

		btnGameExit = (ImageButton) v.findViewById(R.id.btn_game_exit);
		LayoutParams lpE = new LayoutParams(GameR.headBtnSize, GameR.headBtnSize, GameR.headBtnExitX, GameR.headBtnY);
		btnGameExit.setLayoutParams(lpE);
		btnGameExit.setBackgroundResource(R.drawable.btn_head_exit);
		
		btnGameShop = (ImageView) v.findViewById(R.id.btn_game_shop);
		LayoutParams lpShop = new LayoutParams(GameR.gameShopBtnW, GameR.gameShopBtnH, GameR.screenWidth - GameR.gameShopBtnW, GameR.screenHeight / 2 - GameR.gameShopBtnH);
		btnGameShop.setLayoutParams(lpShop);
		btnGameShop.setImageBitmap(GameR.txtBtnShop);
		
		vg = (ViewGame) v.findViewById(R.id.view_game);
	}

	/**
	 * Ignored while the settlement overlay is shown, so no dialog opens over it.
	 */
	public void onGameUtilBtnClick(View v) {
		if (settleLayout != null) {
			return;
		}
		int btnID = v.getId();
		if (btnID == R.id.btn_game_exit) {
			playSound(GameR.btnSound, 0, 1f, 1f);
			showExitDialog(true);
		} else if (btnID == R.id.btn_game_setting) {
			playSound(GameR.btnSound, 0, 1f, 1f);
			showSettingDialog();
		} else if (btnID == R.id.btn_game_shop) {
			playSound(GameR.btnSound, 0, 1f, 1f);
			showPayDialog();
		}
	}

	/**
	 * Clears the game button references and shows the welcome screen without reloading.
	 * inGameLayout becomes false, so turn messages still pending are dropped.
	 */
	public void returnToMainLayout() {
		clearGameLayout();
		switchToMainLayout(false);
	}

	/**
	 * Returns when the game layout was never built, since this also runs from handler message 41.
	 * Deal buttons and the stake dialog reappear only when no hand is in progress (gameStatus is
	 * STATUS_INITIAL) and the play buttons are gone.
	 */
	public void newGamePrepare() {
		if (vg == null) {
			return;
		}
		if (vg != null) {
			vg.invalidate();
		}

		if (btnGame1 == null || gData.gameStatus != Game.STATUS_INITIAL) {
			return;
		}
		if (btnGame1.getVisibility() == View.GONE) {
			btnGameDeal.setVisibility(View.VISIBLE);
			btnGameGoodDeal.setVisibility(consts.useInApp?View.VISIBLE:View.GONE);
		}
		
		if (showLevelDialog) {
			showLevelDialog();
		}
	}

	private void refreshGameView() {
		if (vg != null) {
			vg.invalidate();
		}
	}

	public void shareGame(int scores) {
		shareToOther(scores);
	}

	/**
	 * Starts the repeated dealing delay. It is reached from the deal buttons and from the redeal
	 * after a failed bidding round, and both use the current dealType.
	 */
	private void newGameStart() {
		game.newGame(dealType);
		dTask.setNewDelay(DelayTask.TASK_TYPE_DEALING, DELAY_DEALING_MILLIS);
		tPool.addTask(dTask);
	}

	public void checkIfShowLevelDialog() {
		// The level dialog is offered only when gameStatus is STATUS_INITIAL and a prompt is pending.
		if (gData.gameStatus == Game.STATUS_INITIAL) {

			if (showLevelDialog) {
				showLevelDialog();
			}
		}
	}

	public void setShowLevelDialog() {
		showLevelDialog = true;
	}

	/**
	 * Clears the pending prompt, so newGamePrepare and checkIfShowLevelDialog stop reopening the
	 * dialog until a tier change sets the flag again, and applies the chosen level as the base
	 * multiplier.
	 */
	public void chooseLevelDone(int chooseLevel) {
		showLevelDialog = false;
		game.setMBaseTimes(chooseLevel, prefs.getGoodDealTimes());
		vg.invalidate();
	}

	/**
	 * Deal clicks return early. Every other ID falls through to the four-button dispatch, whose
	 * meaning depends on btnsForBid.
	 */
	public void onGameMainBtnClick(View v) {

		if (v.getId() == R.id.btn_game_deal) {

			btnGameDeal.setVisibility(View.GONE);
			btnGameGoodDeal.setVisibility(View.GONE);
			playSound(GameR.dealSound, 0, 0.33f, 1.7f);
			dealType = Game.DEAL_TYPE_NORMAL;
			newGameStart();
			return;
		}

		if (v.getId() == R.id.btn_game_good_deal) {

			// With no credits left, the shop opens instead and no hand is dealt.
			if (prefs.getGoodDealTimes() == 0) {
				showPayDialog();
				return;
			}
			
			btnGameDeal.setVisibility(View.GONE);
			btnGameGoodDeal.setVisibility(View.GONE);
			playSound(GameR.dealSound, 0, 0.33f, 1.7f);
			
			// One credit is spent before dealing, and gData is synced so the view shows the new
			// count.
			prefs.reduceGoodDealTimes();
			gData.goodDealTimes = prefs.getGoodDealTimes();
			
			// Even split: a draw above 0.5 gives DEAL_TYPE_BOMB and anything else DEAL_TYPE_GOOD,
			// so 0.73 gives bomb and exactly 0.5 gives good.
			float rand = new Random().nextFloat();
			if (rand > 0.5) {
				dealType = Game.DEAL_TYPE_BOMB;
			} else {
				dealType = Game.DEAL_TYPE_GOOD;
			}
			newGameStart();
			return;
		}
		
		if (v.getId() == R.id.btn_game_shop) {
			tip("shop");
		}

		if (btnsForBid) {
			int btnID = v.getId();
			if (btnID == R.id.btn_game0) {
				bidButtonClick((byte) 0);
			} else if (btnID == R.id.btn_game1) {
				bidButtonClick((byte) 1);
			} else if (btnID == R.id.btn_game2) {
				bidButtonClick((byte) 2);
			} else if (btnID == R.id.btn_game3) {
				bidButtonClick((byte) 3);
			} else {
				Debug.print("----- unknown button id: " + btnID);
			}
		} else {
			int btnID = v.getId();
			if (btnID == R.id.btn_game0) {
				playPassClick();
			} else if (btnID == R.id.btn_game1) {
				playReChooseClick();
			} else if (btnID == R.id.btn_game2) {
				playHintClick();
			} else if (btnID == R.id.btn_game3) {
				playFollowClick();
			} else {
				Debug.print("----- unknown button id: " + btnID);
			}
		}

	}

	/**
	 * A human turn shows the buttons and waits for input. An AI turn queues aTask, whose message
	 * returns through APHandler. Any other ID is ignored.
	 */
	private void playerPlayTurn(byte playerID) {
		switch (playerID) {
		case Game.HUMAN_ID: // 玩家
			playShowButton();
			break;
		case Game.AI1_ID: // AI1
			aTask.setNewTask(AITask.TASK_TYPE_AI1_PLAY, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		case Game.AI2_ID: // AI2
			aTask.setNewTask(AITask.TASK_TYPE_AI2_PLAY, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		default:
			break;
		}
	}

	/**
	 * btnGame3 takes the follow image once when switching from bid mode. Hint is always available,
	 * and re-choose and follow are enabled only when a card is already selected.
	 */
	private void playShowButton() {
		if (btnsForBid) {
			btnsForBid = false;
			btnGame3.setBackgroundResource(R.drawable.btn_follow);
		}

		// Pass is hidden whenever isHumanInitiating is true and shown with its image otherwise.
		if (game.isHumanInitiating()) {
			btnGame0.setVisibility(View.GONE);
		} else {
			btnGame0.setVisibility(View.VISIBLE);
			btnGame0.setBackgroundResource(R.drawable.btn_pass);
		}

		btnGame2.setBackgroundResource(R.drawable.btn_hint);
		btnGame2.setVisibility(View.VISIBLE);
		btnGame2.setEnabled(true);

		btnGame1.setVisibility(View.VISIBLE);
		btnGame3.setVisibility(View.VISIBLE);

		if (game.isHumanAnyCardSelected()) {
			btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
			btnGame1.setEnabled(true);

			btnGame3.setBackgroundResource(R.drawable.btn_follow);
			btnGame3.setEnabled(true);
		} else {
			btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
			btnGame1.setEnabled(false);

			btnGame3.setBackgroundResource(R.drawable.btn_follow);
			btnGame3.setEnabled(false);
		}
	}

	/**
	 * A pass is sent as playHumanAttempt(true), finished like any human play, and the turn goes to
	 * AI1. The buttons are hidden after the AI task is queued.
	 */
	private void playPassClick() {
		game.playHumanAttempt(true);
		int sID = game.playTurnDoneSetGD(Game.HUMAN_ID);
		vg.invalidate();
		playSound(sID, 0, 1f, 1f);
		playerPlayTurn(Game.AI1_ID);
		hideButton();
	}

	private void playReChooseClick() {
		game.playHumanReChoose();
		vg.invalidate();

		btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
		btnGame1.setEnabled(false);
		btnGame3.setBackgroundResource(R.drawable.btn_follow);
		btnGame3.setEnabled(false);
	}

	/**
	 * When the hint finds a play, cards are selected, so re-choose and follow are enabled.
	 */
	private void playHintClick() {
		boolean searchSuccessful = game.playHumanHint();
		vg.invalidate();
		if (searchSuccessful) {
			if (btnGame3.isEnabled() == false) {
				btnGame3.setBackgroundResource(R.drawable.btn_follow);
				btnGame3.setEnabled(true);
			}
			if (btnGame1.isEnabled() == false) {
				btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
				btnGame1.setEnabled(true);
			}
		} else {
			// 没有可出的牌，稍后自动不出
			hideButton();
			// No play was found: the buttons are gone, and autoPass runs after DELAY_AUTO_PASS
			// through the shared DelayTask.
			dTask.setNewDelay(DelayTask.TASK_TYPE_AUTO_PASS, DELAY_AUTO_PASS);
			tPool.addTask(dTask);
		}
	}

	/**
	 * An invalid selection (MSG_PLAY_HUMAN_ERROR) only redraws and keeps the buttons, so the
	 * player can adjust it. A valid play either ends the hand after DELAY_PLAYING_TO_FINISHED or
	 * passes the turn to AI1.
	 */
	private void playFollowClick() {
		Message msg = game.playHumanAttempt(false);
		int sID = 0;
		switch (msg.arg1) {
		case GameMsg.MSG_PLAY_HUMAN_ERROR:
			vg.invalidate();
			break;
		case GameMsg.MSG_PLAY_DONE_STATUS_CHANGING: // 牌局结束
			sID = game.playTurnDoneSetGD(Game.HUMAN_ID);
			vg.invalidate();
			playSound(sID, 0, 1f, 1f);
			hideButton();
			dTask.setNewDelay(DelayTask.TASK_TYPE_PLAYING_TO_FINISHED,
					DELAY_PLAYING_TO_FINISHED);
			tPool.addTask(dTask);
			break;
		case GameMsg.MSG_PLAY_HUMAN_DONE: // 出牌后轮到 AI1
			sID = game.playTurnDoneSetGD(Game.HUMAN_ID);
			vg.invalidate();
			playSound(sID, 0, 1f, 1f);
			hideButton();
			playerPlayTurn(Game.AI1_ID);
			break;
		}
	}

	/**
	 * Same steps as playPassClick, except that playHintClick has already hidden the buttons.
	 */
	public void autoPass() {
		game.playHumanAttempt(true);
		int sID = game.playTurnDoneSetGD(Game.HUMAN_ID);
		vg.invalidate();
		playSound(sID, 0, 1f, 1f);
		playerPlayTurn(Game.AI1_ID);
	}

	/**
	 * Same dispatch as playerPlayTurn, but with the bid task types and bidShowButton for the
	 * human.
	 */
	private void playerBidTurn(byte playerID) {
		switch (playerID) {
		case Game.HUMAN_ID: // 玩家
			bidShowButton();
			break;
		case Game.AI1_ID: // AI1
			aTask.setNewTask(AITask.TASK_TYPE_AI1_BID, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		case Game.AI2_ID: // AI2
			aTask.setNewTask(AITask.TASK_TYPE_AI2_BID, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		default:
			break;
		}
	}

	/**
	 * The game's minimum allowed bid disables the lower bid buttons. Bid 0 and bid 3 stay enabled
	 * in every case, and all four buttons are shown and redrawn at the end.
	 */
	private void bidShowButton() {
		byte minValue = game.bidHumanTurnGetMinBidValue();

		if (btnsForBid == false) {
			btnsForBid = true;
			// 把 btnGame3 换回叫分按钮
			btnGame3.setBackgroundResource(R.drawable.btn_bid3);
		}
		
		if (btnGame0.isShown() == false) {
			btnGame0.setVisibility(View.VISIBLE);
		}
		btnGame0.setBackgroundResource(R.drawable.btn_bid0);
		btnGame0.setEnabled(true);
		btnGame1.setEnabled(true);
		btnGame2.setEnabled(true);
		btnGame3.setBackgroundResource(R.drawable.btn_bid3);
		btnGame3.setEnabled(true);
		
		// Example: a minimum of 2 disables bid 1 and leaves 0, 2 and 3 usable; 3 disables bids 1
		// and 2; 1 enables all. Only these three values set the images of bids 1 and 2.
		switch (minValue) {
		case 1:
			btnGame1.setBackgroundResource(R.drawable.btn_bid1);
			btnGame2.setBackgroundResource(R.drawable.btn_bid2);
			break;
		case 3:
			btnGame1.setBackgroundResource(R.drawable.btn_bid1);
			btnGame1.setEnabled(false);
			btnGame2.setBackgroundResource(R.drawable.btn_bid2);
			btnGame2.setEnabled(false);
			break;
		case 2:
			btnGame1.setBackgroundResource(R.drawable.btn_bid1);
			btnGame1.setEnabled(false);
			btnGame2.setBackgroundResource(R.drawable.btn_bid2);
			break;
		}
		
		btnGame0.setVisibility(View.VISIBLE);
		btnGame1.setVisibility(View.VISIBLE);
		btnGame2.setVisibility(View.VISIBLE);
		btnGame3.setVisibility(View.VISIBLE);
		
		btnGame0.invalidate();
		btnGame1.invalidate();
		btnGame2.invalidate();
		btnGame3.invalidate();
	}

	/**
	 * The game answers with one of three outcomes: bidding complete goes to the playing phase, a
	 * failed round redeals, and otherwise AI1 bids next. Each records the bid before choosing its
	 * sound, and the buttons hide at the end.
	 */
	private void bidButtonClick(byte bidValue) {
		Message msg = game.bidHumanTurn(bidValue);

		if (msg.arg1 == GameMsg.MSG_BID_DONE_STATUS_CHANGING) {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[Game.HUMAN_ID]], 0, 1f, 1f);
			dTask.setNewDelay(DelayTask.TASK_TYPE_BIDDING_TO_PLAYING,DELAY_BIDDING_TO_PLAYING);
			tPool.addTask(dTask);
		} else if (msg.arg1 == GameMsg.MSG_BID_DONE_FAIL) {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[Game.HUMAN_ID]], 0, 1f, 1f);
			dTask.setNewDelay(DelayTask.TASK_TYPE_NEW_GAME_START,DELAY_BIDDING_TO_PLAYING);
			tPool.addTask(dTask);
		} else {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[Game.HUMAN_ID]], 0, 1f, 1f);
			playerBidTurn(Game.AI1_ID);
		}

		hideButton();
	}

	private void hideButton() {
		btnGame0.setVisibility(View.GONE);
		btnGame1.setVisibility(View.GONE);
		btnGame2.setVisibility(View.GONE);
		btnGame3.setVisibility(View.GONE);
	}

	/**
	 * Reads only the first pointer. ACTION_DOWN inside the hand band starts a drag. Moves outside
	 * the band are skipped without ending the drag, and moves under 3 px from the last reported x
	 * are skipped, which limits redraws.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inGameLayout == false) {
			return true;
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (gestureAllowed()) {
				int y = (int) ev.getY(0);
				if (y < yUpperBound || y > yLowerBound) {
					break;
				}
				gestureOn = true;
				startX = endX = (int) ev.getX(0);
				gestureOngoing();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureOn) {
				if (gestureAllowed()) {
					int y = (int) ev.getY(0);
					if (y < yUpperBound || y > yLowerBound) {
						break;
					}
					int x = (int) ev.getX(0);
					if (Math.abs(endX - x) < 3) {
						break; // 短期间运动的距离太小，不回报
					}
					endX = x;
					gestureOngoing();
				} else {
					// If the phase stopped allowing selection in the middle of a drag, the drag is
					// abandoned and the highlight cleared.
					gestureCleanFlag();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (gestureOn) {
				if (gestureAllowed()) {
					gestureFinished();
				} else {
					gestureCleanFlag();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		return true;
	}

	/**
	 * Dragging selects cards only while bidding or playing, and only while the human still holds
	 * cards.
	 */
	private boolean gestureAllowed() {
		byte s = gData.gameStatus;
		byte c = gData.hHandCardC;
		return (s == Game.STATUS_BIDDING || s == Game.STATUS_PLAYING)
				&& (c > 0);
	}

	/**
	 * Maps the dragged x range to hand-card indices and stores them in gData.reverseFrom and
	 * reverseTo for the view to highlight; -1 means no card.
	 */
	private void gestureOngoing() {
		int dragFromX = startX;
		int dragToX = endX;
		if (dragFromX >= dragToX) {
			dragFromX = endX;
			dragToX = startX;
		}

		boolean refreshView = true;
		byte indexFrom = -1;
		byte indexTo = -1;
		byte handCardC = gData.hHandCardC;
		byte lastIndex = (byte) (handCardC - 1);
		float cardGapX = GameR.humanHandCardXGape;
		int handStartX = GameR.humanHandCardX;
		int handEndX = handStartX
				+ (lastIndex * GameR.humanHandCardXGape + GameR.cardFrontL
						.getWidth());

		// An overflowing hand is squeezed. Example: start 100, area width 600, card width 80 and
		// 20 cards (lastIndex 19) at gap 30 would end at 750, beyond 700, so the end is clamped to
		// 700 and the gap becomes (600-80)/19, about 27.4.
		if (handEndX > GameR.humanHandCardX + GameR.humanHandCardW) {
			handEndX = GameR.humanHandCardX + GameR.humanHandCardW;
			cardGapX = (GameR.humanHandCardW - GameR.cardFrontL.getWidth())
					/ (float) lastIndex;
		} else {
			// 手牌未占满区域时居中显示
			int handWidth = handEndX - handStartX;
			// A narrower hand is centered. Example: 17 cards at gap 30 and width 80 span 560; in a
			// 600-wide area starting at 100, the hand moves to 120 through 680.
			handStartX = handStartX + (GameR.humanHandCardW - handWidth) / 2;
			handEndX = handStartX + handWidth;
		}

		// 起点比手牌区域还左, 起点和终点必须在手牌区域，才存在reverse
		if (dragFromX < handStartX) {
			// A drag that starts left of the hand selects from card 0. If it also ends left of the
			// hand, nothing is selected; if it ends past the hand, every card is selected.
			if (dragToX <= handEndX) {
				if (dragToX > handStartX) {
					// The last card shows its full width, so any x over its face maps to lastIndex
					// instead of being divided by the gap.
					if (dragToX <= handEndX - GameR.cardFrontL.getWidth()) {
						indexFrom = 0;
						indexTo = (byte) ((dragToX - handStartX) / cardGapX);
					} else {
						indexFrom = 0;
						indexTo = lastIndex;
					}
				}
			} else { // 超过了手牌区域右边也要考虑
				indexFrom = 0;
				indexTo = lastIndex;
			}
		} else if (dragFromX < handEndX) {
			if (dragToX < handEndX) {
				if (dragToX > handEndX - GameR.cardFrontL.getWidth()) {
					indexTo = lastIndex;
				} else {
					indexTo = (byte) ((dragToX - handStartX) / cardGapX);
				}
				
				if (dragFromX > handEndX - GameR.cardFrontL.getWidth()) {
					indexFrom = lastIndex;
				} else {
					indexFrom = (byte) ((dragFromX - handStartX) / cardGapX);
				}
			} else {
				indexTo = lastIndex;
				if (dragFromX > handEndX - GameR.cardFrontL.getWidth()) {
					indexFrom = lastIndex;
				} else {
					indexFrom = (byte) ((dragFromX - handStartX) / cardGapX);
				}
			}
		}

		// Redraws only when the range actually changed.
		if (indexFrom != gData.reverseFrom || indexTo != gData.reverseTo) {
			gData.reverseFrom = indexFrom;
			gData.reverseTo = indexTo;
		} else {
			refreshView = false;
		}

		if (refreshView) {
			vg.invalidate();
		}
	}

	/**
	 * The range is cleared before the flip is applied, so the highlight disappears on the next
	 * redraw. Follow/re-choose are updated only during the human's own turn while the play buttons
	 * are shown, and they are enabled exactly when humanReverseCard reports a selected card.
	 */
	private void gestureFinished() {
		byte reverseFrom = gData.reverseFrom;
		byte reverseTo = gData.reverseTo;
		gData.reverseFrom = gData.reverseTo = -1;

		// -1 means the drag never covered a card, so nothing is flipped.
		if (reverseFrom != -1) {
			boolean anyCardSelected = game.humanReverseCard(reverseFrom, reverseTo);

			if (inGameLayout &&
					gData.tokenOwnerID == Game.HUMAN_ID
					&& gData.gameStatus == Game.STATUS_PLAYING
					&& btnGame1.isShown()) {
				if (anyCardSelected) {
					if (btnGame3.isEnabled() == false) {
						btnGame3.setBackgroundResource(R.drawable.btn_follow);
						btnGame3.setEnabled(true);
					}
					if (btnGame1.isEnabled() == false) {
						btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
						btnGame1.setEnabled(true);
					}
				} else {
					if (btnGame3.isEnabled()) {
						btnGame3.setBackgroundResource(R.drawable.btn_follow);
						btnGame3.setEnabled(false);
					}
					if (btnGame1.isEnabled()) {
						btnGame1.setBackgroundResource(R.drawable.btn_rechoose);
						btnGame1.setEnabled(false);
					}
				}
			}
		}
		vg.invalidate();
		gestureCleanFlag();
	}

	/**
	 * Ends the drag and clears the highlight range; called after completion and when the phase no
	 * longer allows gestures.
	 */
	private void gestureCleanFlag() {
		gestureOn = false;
		gData.reverseFrom = gData.reverseTo = -1;
	}

	/**
	 * oldScore is the score before this game. Example: new score 1200 with a change of +200 gives
	 * 1000. If the two scores fall in different level tiers, the level dialog is requested again.
	 * A drop triggers it only when the current base multiplier equals the old tier's.
	 */
	public void showSettleDialog() {
		GameResult gResult = game.finishedToSettle();

		int oldScore = gResult.HumanNewScore - gResult.HumanSVector;
		int oldMaxMTimes = GameR.getMaxLevelMTimes(oldScore);
		int newMaxMTimes = GameR.getMaxLevelMTimes(gResult.HumanNewScore);
		if (oldMaxMTimes != newMaxMTimes) {
			if (oldScore <= gResult.HumanNewScore) {
				showLevelDialog = true;
			} else {
				if (game.getMBaseTimes() == oldMaxMTimes) {
					showLevelDialog = true;
				}
			}
		}

		// The new score and the incremented game count are saved before the overlay appears;
		// showMob reads that count when the slide-in ends.
		prefs.setScores(gResult.HumanNewScore);

		int times = prefs.getGameTimes();
		prefs.setGameTimes(++times);
		addSettleDialog(gResult);
		updateConfig();
	}

	/**
	 * Centers the overlay in gameLayout. For example, a 600 x 400 window on a 1280 x 720 screen
	 * sits at (340, 160) and slides in from one screen height above.
	 */
	private void addSettleDialog(GameResult gResult) {
		LayoutInflater inf = getLayoutInflater();
		settleLayout = (AbsoluteLayout) inf.inflate(R.layout.settle, null);
		LayoutParams layoutParams = new LayoutParams(GameR.largePopWinW,
				GameR.largePopWinH,
			(GameR.screenWidth - GameR.largePopWinW) / 2,
				(GameR.screenHeight - GameR.largePopWinH) / 2);
		settleLayout.setLayoutParams(layoutParams);
		initSettleDialogElements(settleLayout, gResult);
		gameLayout.addView(settleLayout);
		slideView(settleLayout, -GameR.screenHeight, 0);
	}

	private void removeSettleDialog() {
		gameLayout.removeView(settleLayout);
		settleLayout = null;
	}

	/**
	 * Waits 500 ms, then animates for 500 ms with overshoot. When it ends, showMob may load an
	 * interstitial ad.
	 */
	public void slideView(View view, float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, fromY, toY);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(500);
		animation.setStartOffset(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showMob();
			}
		});

		view.startAnimation(animation);
	}

	/**
	 * Exit sits at bottom left and continue at bottom right, each inset by popWinSpanX and
	 * popWinSpanY. Share and watch-video are centered but hidden.
	 */
	private void initSettleDialogElements(final AbsoluteLayout view, GameResult gResult) {
		ViewSettle vs = (ViewSettle) view.findViewById(R.id.view_settle);
		vs.setGameResult(gResult);

		final ImageButton btnExit = (ImageButton) view.findViewById(R.id.btn_settle_exit);
		final ImageButton btnStart = (ImageButton) view.findViewById(R.id.btn_settle_continue);
		final ImageButton btnShare = (ImageButton) view.findViewById(R.id.btn_settle_share);
		final ImageButton btnWatchVideo = (ImageButton) view.findViewById(R.id.btn_settle_watchvideo);

		LayoutParams layoutParamsExit = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.popWinSpanX,
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY);

		LayoutParams layoutParamsShare = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
				(GameR.largePopWinW - GameR.gameBtnW) / 2, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY);

		btnShare.setVisibility(View.GONE);

		LayoutParams layoutParamsContinue = new LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
				GameR.largePopWinW - GameR.gameBtnW - GameR.popWinSpanX, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY);

		LayoutParams layoutParamsWatchVideo = new LayoutParams(GameR.mainBtnWatchVideoW, GameR.mainBtnWatchVideoH,
				(GameR.largePopWinW - GameR.gameBtnW) / 2, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY);
		btnExit.setLayoutParams(layoutParamsExit);
		btnShare.setLayoutParams(layoutParamsShare);
		btnStart.setLayoutParams(layoutParamsContinue);
		btnWatchVideo.setLayoutParams(layoutParamsWatchVideo);

		btnExit.setBackgroundResource(R.drawable.btn_exit);
		btnStart.setBackgroundResource(R.drawable.btn_continue);
		btnShare.setBackgroundResource(R.drawable.btn_share);
		btnWatchVideo.setBackgroundResource(R.drawable.btn_watch_video);
		btnWatchVideo.setVisibility(View.GONE);

		// Continue does the same as the back key while the overlay is shown: it removes the
		// overlay, then newGamePrepare reshows the deal buttons if no hand is running.
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSettleDialog();
				newGamePrepare();

			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSettleDialog();
				shareToOther(prefs.getHumanScores());
				newGamePrepare();

			}
		});
		// Exit rebuilds the menu without reloading; the game objects stay until the next
		// switchToGameLayout replaces them.
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSettleDialog();
				switchToMainLayout(false);

			}
		});
		btnWatchVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSettleDialog();
				if (myMob != null){
					myMob.showVideo();
				}
			}
		});
	}
	
	public void showRankDialog() {
		
	}
	
	public void showShareDialog(final int score) {
	}
	

	public void showNewUserDialog() {
		new DialogNewUser(this).show();
	}

	public void showDailyRewardDialog() {
		new DialogDailyReward(this, sendExtraGift).show();
	}

	public void showExitDialog(boolean gameExit) {
		new DialogExit(this, gameExit).show();
	}

	public void showTencentLoginDialog() {
		new DialogLogin(this).show();
	}

	/**
	 * Fills the protocol text template with the application name in both placeholders.
	 */
	public void showPrivacyDialog() {
		String name = getApplicationName(this);
		View v = LayoutInflater.from(this).inflate(com.xzuson.game.mypay.R.layout.protocol_dialog_content, null);
		TextView privacy = (TextView)v.findViewById(com.xzuson.game.mypay.R.id.center_content);
		privacy.setText(getString(com.xzuson.game.mypay.R.string.protocol_content,name,name));
		new ProtocolDialog(this, "隐私协议", v).show();

	}

	public void showVerifyDialog() {
		new DialogGiftCode(this).show();
	}
	
	public void showWarnageDialog(String title, int resId, boolean cancelable) {
	}

	public void showHelpDialog() {
		new DialogHelp(this).show();
	}
	
	/**
	 * Does nothing before a Game exists; the dialog receives the current human score.
	 */
	public void showLevelDialog() {
		if (game == null) {
			return;
		}
		new DialogLevel(this, game.getHumanScore()).show();
	}

	public void showAboutDialog() {
		new DialogAbout(this).show();
	}
	
	public void showTurnDialog() {
		new DialogTurn(this).show();
	}

	public void showPayDialog() {
		new DialogShop(this).show();
	}
	
	/**
	 * Falls back to nonLocalizedLabel when no label resource is set, that is, when labelRes is 0.
	 */
	private String getApplicationName(Context ctx) {
		ApplicationInfo applicationInfo = ctx.getApplicationInfo();
		int labelRes = applicationInfo.labelRes;
		return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : ctx.getString(labelRes);
	}

	/**
	 * Adds 3 credits if sendExtraGift was true when the welcome screen last appeared, otherwise 1.
	 */
	public void getGift() {
		prefs.addGoodDealTimes(sendExtraGift?3:1);
	}
	
	/**
	 * Clears the new-user flag in Prefs after granting the 3 credits, so the flag no longer reads
	 * true.
	 */
	public void newUserGift() {
		prefs.addGoodDealTimes(3);
		prefs.setNewUserGift(false);
		tip("恭喜你获得了3次好牌");
	}

	/**
	 * Back first closes the settlement overlay. Otherwise it asks before leaving a game, or runs
	 * exitGame from the menu. The volume keys are handled here, so GameR's playback ratio follows
	 * the music stream volume.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (settleLayout != null) {
				removeSettleDialog();
				newGamePrepare();
				return true;
			}
			
			if (inGameLayout) {
				showExitDialog(inGameLayout);
			} else {
				exitGame();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Each press moves a tenth of the maximum, clamped to the range. With max 15 and
			// current 7, up gives 8.5, the stream is set to 8, and the player ratio becomes
			// 8.5/15, about 0.57.
			current += max / 10f;

			current = current > max ? max : current;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) current,
					AudioManager.FLAG_SHOW_UI);
			GameR.setPlayerVolumeRatio(current / max);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			current -= max / 10f;

			current = current < 0 ? 0 : current;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) current,
					AudioManager.FLAG_SHOW_UI);
			GameR.setPlayerVolumeRatio(current / max);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the switch in Prefs, so onCreate restores it through prefs.getMusicOn on the next
	 * launch.
	 */
	public void setMusicOnOff(boolean isOn) {
		MUSIC_ON = isOn;
		prefs.setMusic(isOn);
		updateConfig();
	}

	/**
	 * Maps speed 1, 2 and 3 to 400, 700 and 1500 ms of minimum AI turn time. Any other value
	 * leaves the delay unchanged but is still saved.
	 */
	public void setDelayAImillis(int speedAi) {
		switch (speedAi) {
		case 1:
			DELAY_AI_MILLIS = 400;
			break;
		case 2:
			DELAY_AI_MILLIS = 700;
			break;
		case 3:
			DELAY_AI_MILLIS = 1500;
			break;
		}
		prefs.setSpeedAi(speedAi);
		updateConfig();
	}

	/**
	 * Argument order differs from GameR.playSound: left volume, 1, repeat, then right volume are
	 * passed on.
	 */
	public void playSound(int soundID, int repeat, float leftV, float rightV) {
		if (MUSIC_ON) {
			GameR.playSound(soundID, leftV, 1, repeat, rightV);
		}
	}

	/**
	 * For one market value, this opens that store's app page instead of sharing text. Otherwise it
	 * offers a plain-text message with the score and consts.getShareUrl() through the system
	 * chooser.
	 */
	public void shareToOther(int score) {
		String msg = String.format(
				"这个斗地主很好玩,我获得了%d分，小伙伴们快来试试吧,%s",
				score,
				consts.getShareUrl());

		if (market.equals("oppo")) {
			Uri u = Uri.parse("market://details?id=com.belvitor.game.llpoker&caller=com.belvitor.game.llpoker");
			Intent i = new Intent(Intent.ACTION_VIEW,u);
	        i.setPackage("com.oppo.market");
	        startActivity(i);
		} else {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享吧");
			shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareIntent, getTitle()));
		}
	}

	/**
	 * Picks a store page per market value and falls back to consts.poker_share_common_url.
	 */
	private String getShareUrl() {
		if (market == "huawei") {
			return "http://appstore.huawei.com/app/APP_ID";
		}else if (market == "vivo") {
			return "http://appstore.vivo.com.cn/appinfo/downloadApkFile?id=APP_ID";
		}else if (market.equals("oppo")){
			return "market://details?id=com.belvitor.game.llpoker";
		}else {
			return consts.poker_share_common_url;
		}
	}

	public void updateConfig() {
	}

	/**
	 * showSettleDialog increments the game count before this runs, so an interstitial loads after
	 * the 3rd, 6th and 9th completed hands, and so on.
	 */
	private void showMob() {
		int times = prefs.getGameTimes();
		if (times % 3 == 0) {
			myMob.loadInstl();
		}
	}

	/**
	 * Re-creates the pay and ad helpers whenever READ_PHONE_STATE is among the reported
	 * permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (int i = 0; i < permissions.length; i++) {
			String p = permissions[i];
			if(p.equals(Manifest.permission.READ_PHONE_STATE)){
				Debug.print("has all permission granted");
				initData();
			}
		}
	}

	/**
	 * Returns false at the first denied result; an empty array counts as all granted.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Forwards results to the pay helper; the lifecycle forwards below follow the same
	 * null-checked pattern.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (myPay != null) {
			myPay.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (myPay != null) {
			myPay.onNewIntent(intent);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (myPay != null) {
			myPay.onRestart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myPay != null) {
			myPay.onStop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (myPay != null) {
			myPay.onStart();
		}
	}
	
	public void startPay(String pid) {
		if (myPay != null) {
			myPay.startPay(pid);
		}
	}

	public void login(int type) {
		if (myPay != null) {
			myPay.login(type);
		}
	}
	
	public void closeAd() {

	}

	/**
	 * Credits the amount mapped to the product ID, then refreshes through the handler, so the view
	 * is invalidated on the main thread whichever thread delivered the callback.
	 */
	@Override
	public void onPaySuccess(String pid) {
		addGoodDealTimes(consts.getPokerAmount(pid));
		handler.sendEmptyMessage(GameMsg.MSG_REFRESH_GAME_VIEW);
	}

	@Override
	public void onPayFailed(int code, String msg) {
		// A failed purchase posts MSG_NEW_GAME_PREPARE, which re-shows the deal buttons if no hand
		// is running.
		handler.sendEmptyMessage(GameMsg.MSG_NEW_GAME_PREPARE);
	}
	
	private boolean isShowWatchVideo() {
		return true;
	}

	public void watchVideoAd() {
		if (myMob != null){
			myMob.showVideo();
		}
	}

	@Override
	public void onVideoLoaded() {

	}

	/**
	 * Posts through runOnUiThread, so callers need not be on the main thread.
	 */
	private void toast(final String tip) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(me, tip, Toast.LENGTH_SHORT).show();			
			}
		});
		
	}

	/**
	 * Grants two credits, announces them with a toast and refreshes the view through the handler.
	 */
	@Override
	public void onVideoReward() {
		addGoodDealTimes(2);
		toast(String.format("恭喜你获得%d次好牌", 2));
		handler.sendEmptyMessage(GameMsg.MSG_REFRESH_GAME_VIEW);
	}

	private void reduceGoodDealTimes() {
		prefs.reduceGoodDealTimes();
		gData.goodDealTimes = prefs.getGoodDealTimes();
		updateConfig();
	}

	private void initTimer(){
	}

	/**
	 * gData exists only after a game has been entered, so the in-game counter is synced only then;
	 * Prefs keeps the stored count.
	 */
	private void addGoodDealTimes(int amount) {
		prefs.addGoodDealTimes(amount);
		if (gData != null) {
			gData.goodDealTimes = prefs.getGoodDealTimes();
		}
		updateConfig();
	}
	
	/**
	 * Same pattern as addGoodDealTimes, for the stored score and gData.hScore.
	 */
	private void addHumanScores(int amount) {
		prefs.addScores(amount);
		if (gData != null) {
			gData.hScore = prefs.getHumanScores();
		}
		updateConfig();
	}

	/**
	 * Users not marked adult trigger the age notice through showWarnageDialog.
	 */
	@Override
	public void onUserInfo(User u) {
	    if (!u.isAdult) {
            showWarnageDialog("适龄提示",com.xzuson.game.mypay.R.string.warnage,true);
        }
	}

	@Override
	public void onUpdateRank(int score) {

	}

	/**
	 * For several market values the pay helper handles exit; for the rest, the app's own exit
	 * dialog is shown with gameExit false.
	 */
	private void exitGame() {
		if (market == "vivo" || market == "oppo" || market == "uc" || market == "wdj" || market.equals("xiaomi")) {
			if (myPay != null) {
				myPay.exitGame();
			}
		} else {
			showExitDialog(false);
		}
	}

	public void verifyGiftCode(String giftCode) {
		Debug.print("verifyGiftCode : "+giftCode);
		Map<String,String> params = new HashMap<>();
		params.put("code", giftCode);
		params.put("package_name", getPackageName());
		params.put("channel", market);
		params.put("user_id", "" + currentUserId);

	}

	/**
	 * Same as toast: the message is shown through runOnUiThread.
	 */
	private void tip(final String tip) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ActivityPoker.this,tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
