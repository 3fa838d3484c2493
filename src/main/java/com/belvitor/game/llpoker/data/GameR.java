package com.belvitor.game.llpoker.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;

import java.util.Random;

/**
 * The table's geometry, images and sounds, all static. Every position and size is laid out on an
 * 800x480 reference landscape screen and multiplied by scale = min(w/800, h/480), so the whole
 * reference table fits any landscape screen. Things at the left, right, top or bottom are measured
 * from that edge and things in the middle from the centre, so wider or taller screens only widen
 * the gaps between them. Strip images are one row of equal-width cells, left to right in index
 * order; each is scaled to cells x cell size and then cut.
 */
public final class GameR {

	public static ActivityPoker ap;
	// Game and Card draw from this before the activity exists (tests build a Game on their own).
	public static Random random = new Random();

	private static float scale;

	public static int screenWidth, screenHeight;

	// loading screen
	public static int loadLogoX, loadLogoY, loadLogoW, loadLogoH;

	// main menu
	public static int mainLogoX, mainLogoY, mainLogoW, mainLogoH;
	public static int mainBtnX, mainBtnW, mainBtnH;
	public static int mainBtnStartY, mainBtnSettingY, mainBtnHelpY, mainBtnExitY, mainBtnAboutY;
	public static int mainBtnNewSettingX, mainBtnNewSettingW, mainBtnNewSettingH;
	public static int mainBtnGetGiftX, mainBtnGetGiftW, mainBtnGetGiftH;
	public static int mainWarningAgeX, mainWarningAgeW, mainWarningAgeH;
	public static int mainBtnWatchVideoW, mainBtnWatchVideoH;
	public static int mainWeixinIconW, mainWeixinIconH;

	// game table: buttons
	public static int gameBtnW, gameBtnH, gameBtnY;
	public static int gameBtn0X, gameBtn1X, gameBtn2X, gameBtn3X;
	public static int gameBtnDealW, gameBtnDealH, gameBtnDealX, gameBtnGoodDealX;
	public static int headBtnSize, headBtnY, headBtnSettingX, headBtnExitX;
	public static int gameShopBtnW, gameShopBtnH;

	// game table: icons, scores, head cards, info
	public static int AI1IconX, AI1IconY, AI2IconX, AI2IconY, humanIconX, humanIconY;
	public static int txtSize, txtIconGape;
	public static int headCardX, headCardY, headCardXGape;
	public static int gameInfoX, gameMTimesY, gameBPointY;
	public static int goodDealTimesX;

	// game table: hands and table rows
	public static int humanHandCardX, humanHandCardY, humanHandCardSY, humanHandCardW,
			humanHandCardXGape;
	public static int AI1HandCardX, AI2HandCardX, AIHandCardY;
	public static int AI1HandCardCSX, AI1HandCardCDX, AI2HandCardCSX, AI2HandCardCDX, AIHandCardCY;
	public static int humanTabCardX, humanTabCardY, humanTabCardW;
	public static int AI1TabCardX, AI2TabCardX;
	public static int AITabCardSLY, AITabCardSL2Y, AITabCardDL1Y, AITabCardDL2Y;
	public static int AITabCardSLC, tabCardXGape;
	public static int cardLValueOffsetX, cardLValueOffsetY, cardMValueOffsetX, cardMValueOffsetY,
			cardSValueOffsetX, cardSValueOffsetY;

	// popups
	public static int largePopWinW, largePopWinH, smallPopWinW, smallPopWinH;
	public static int popWinSpanX, popWinSpanY;
	public static int btnCloseW, btnCloseH, btnCloseSpan;
	public static int btnLevelW, btnLevelH;
	public static int checkBoxSize, checkBoxGapX, checkBoxGapY;
	public static int txtSettingItemsW, txtSettingItemsH, txtSettingItemsValueW, txtSettingItemsValueH;
	public static int txtExitWarningW, txtExitWarningH;
	public static int txtGiftDescW, txtGiftDescH;
	public static int txtHelpW, txtHelpH;
	public static int txtUserAgreementW, txtUserAgreementH, txtUserPrivacyW, txtUserPrivacyH;

	// cards
	public static Bitmap cardFrontL, cardFrontM, cardFrontS, cardFrontLMask, cardBackS;
	public static Bitmap cardJokerBL, cardJokerBM, cardJokerRL, cardJokerRM;
	// 13 each, index value-3: 3 4 5 6 7 8 9 10 J Q K A 2
	public static Bitmap[] cardValueBL, cardValueBM, cardValueBS, cardValueRL, cardValueRM,
			cardValueRS;
	public static Bitmap cardValueJokerB, cardValueJokerR;
	// 4 each, index suit-1
	public static Bitmap[] suitL, suitM, suitS;

	// digits and text images
	public static Bitmap[] numberCCount, numberGInfo, numberSScore;
	public static Bitmap[] playerIcon;
	private static Bitmap[] txtRank;
	public static Bitmap txtGameInfoBP, txtGameInfoMT;
	public static Bitmap[] txtTableBid;
	public static Bitmap txtTablePass, txtTableInvalid, txtTableUnable;
	public static Bitmap[] txtSettleStatus;
	public static Bitmap txtBtnShop, txtBtnExit, txtBtnContinue, txtBtnShare;
	public static Bitmap txtMainBtnAbout, txtMainBtnNewSetting, txtBtnWeixin, txtBtnQQ;

	private static Bitmap headImg;

	// sounds: a 0 id (not loaded yet) plays nothing
	private static SoundPool soundPool;
	private static float volumeRatio = 1f;
	public static int btnSound, dealSound, startSound, winSound, loseSound;
	public static int[] bidSound = new int[4];
	public static int[] passSound = new int[4];
	public static int[] followSound = new int[3];
	public static int[] singleSound = new int[15];
	public static int[] pairSound = new int[13];
	public static int[] threeSound = new int[13];
	public static int remain1Warning, remain2Warning;
	public static int pairStraight, straightSound, threeStraightSound, threeWithSingleSound,
			threeWithPairSound, bombSound, bombJokerSound, fourWithSingleSound, fourWithPairSound;

	private GameR() {
	}

	private static int d(float v) {
		return Math.round(v * scale);
	}

	private static void setScreen(int screenW, int screenH) {
		screenWidth = screenW;
		screenHeight = screenH;
		scale = Math.min(screenW / 800f, screenH / 480f);
	}

	public static void initLoadingCoordinate(int screenW, int screenH) {
		setScreen(screenW, screenH);

		loadLogoW = d(320);
		loadLogoH = d(160);
		loadLogoX = (screenWidth - loadLogoW) / 2;
		loadLogoY = (screenHeight - loadLogoH) / 2;
	}

	/**
	 * Lays out every control for this screen, then loads and scales the images to those sizes.
	 */
	public static void loadResources(Context context, Resources res, int screenW, int screenH) {
		setScreen(screenW, screenH);
		int w = screenWidth;
		int h = screenHeight;

		// ---- main menu: logo in the left half, the four buttons stacked in the right half,
		// small controls along the bottom edge.
		mainLogoW = d(320);
		mainLogoH = d(200);
		mainLogoX = w / 4 - mainLogoW / 2;
		mainLogoY = (h - mainLogoH) / 2 - d(30);

		mainBtnW = d(200);
		mainBtnH = d(64);
		int mainBtnGap = d(14);
		mainBtnX = w * 3 / 4 - mainBtnW / 2;
		mainBtnStartY = (h - (mainBtnH * 4 + mainBtnGap * 3)) / 2 - d(20);
		mainBtnSettingY = mainBtnStartY + mainBtnH + mainBtnGap;
		mainBtnHelpY = mainBtnSettingY + mainBtnH + mainBtnGap;
		mainBtnExitY = mainBtnHelpY + mainBtnH + mainBtnGap;

		// the new-setting (about) icon sits on the bottom edge; the hidden about button above it
		mainBtnNewSettingW = mainBtnNewSettingH = d(56);
		mainBtnNewSettingX = d(12);
		mainBtnAboutY = h - mainBtnNewSettingH * 2 - d(8);
		// the gift box stands 20% below the bottom edge (ActivityPoker places it so)
		mainBtnGetGiftW = mainBtnGetGiftH = d(80);
		mainBtnGetGiftX = mainBtnNewSettingX + mainBtnNewSettingW + d(16);
		mainWarningAgeW = d(64);
		mainWarningAgeH = d(80);
		mainWarningAgeX = w - mainWarningAgeW - d(12);

		// ---- game table, from the top
		int m = d(6);
		headBtnSize = d(44);
		headBtnY = m;
		headBtnExitX = w - m - headBtnSize;
		headBtnSettingX = headBtnExitX - d(8) - headBtnSize;

		int cardLW = d(68), cardLH = d(96);
		int cardMW = d(50), cardMH = d(70);
		int cardSW = d(38), cardSH = d(54);

		// three head cards side by side, centred at the top
		headCardXGape = cardSW + d(6);
		headCardX = (w - (cardSW + headCardXGape * 2)) / 2;
		headCardY = m;

		// multiplier and base points, right-aligned just left of the head cards
		int infoDigitW = d(14), infoDigitH = d(22);
		int infoTxtW = d(44);
		gameInfoX = headCardX - d(12);
		gameMTimesY = headCardY + d(2);
		gameBPointY = gameMTimesY + infoDigitH + d(6);

		// AI2 on the left and AI1 on the right, below the header buttons; scores beside the icons
		int iconSize = d(60);
		txtSize = d(18);
		txtIconGape = d(6);
		AI2IconX = m;
		AI1IconX = w - m - iconSize;
		AI1IconY = AI2IconY = headBtnY + headBtnSize + m;
		humanIconX = AI2IconX;

		// AI hand stacks: one card back under each AI icon with the count over it
		int countDigitW = d(16), countDigitH = d(24);
		AIHandCardY = AI2IconY + iconSize + m;
		AI2HandCardX = AI2IconX + (iconSize - cardSW) / 2;
		AI1HandCardX = AI1IconX + (iconSize - cardSW) / 2;
		AI2HandCardCSX = AI2HandCardX + (cardSW - countDigitW) / 2;
		AI1HandCardCSX = AI1HandCardX + (cardSW - countDigitW) / 2;
		AI2HandCardCDX = AI2HandCardX + (cardSW - countDigitW * 2) / 2;
		AI1HandCardCDX = AI1HandCardX + (cardSW - countDigitW * 2) / 2;
		AIHandCardCY = AIHandCardY + (cardSH - countDigitH) / 2;

		gameShopBtnW = gameShopBtnH = d(48);

		// AI table rows beside the icon columns: AI2's start at AI2TabCardX, AI1's end at
		// AI1TabCardX. Ten cards a row, so two rows hold a whole hand of 20. The rows start below
		// the score text; a second row covers the first one below its value and suit marks.
		AITabCardSLC = 10;
		tabCardXGape = Math.round(cardMW * 0.4f);
		AI2TabCardX = AI2IconX + iconSize + d(8);
		AI1TabCardX = AI1IconX - d(8);
		int rowPitch = Math.round(cardMH * 0.58f);
		AITabCardDL1Y = AI2IconY + txtSize + d(10);
		AITabCardDL2Y = AITabCardDL1Y + rowPitch;
		AITabCardSLY = AITabCardDL1Y + rowPitch / 2;
		AITabCardSL2Y = AITabCardSLY + rowPitch;

		// ---- game table, from the bottom: the hand band, the human's icon and the button row
		// above it, then the human's table row
		humanHandCardX = d(8);
		humanHandCardW = w - humanHandCardX * 2;
		humanHandCardXGape = cardLW / 2;
		humanHandCardY = h - cardLH - m;
		humanHandCardSY = humanHandCardY - Math.round(cardLH * 0.2f);

		humanIconY = humanHandCardSY - m - iconSize;

		gameBtnW = d(100);
		gameBtnH = d(42);
		int gameBtnGap = d(12);
		gameBtnY = humanHandCardSY - d(8) - gameBtnH;
		gameBtn0X = w / 2 - (gameBtnW * 4 + gameBtnGap * 3) / 2;
		gameBtn1X = gameBtn0X + gameBtnW + gameBtnGap;
		gameBtn2X = gameBtn1X + gameBtnW + gameBtnGap;
		gameBtn3X = gameBtn2X + gameBtnW + gameBtnGap;

		// deal and good-deal buttons side by side in the icon row (shown only before a deal); the
		// good-deal count right of the good-deal button, its first digit at goodDealTimesX - 2 digits
		gameBtnDealW = d(120);
		gameBtnDealH = d(48);
		gameBtnDealX = w / 2 - gameBtnDealW - d(12);
		gameBtnGoodDealX = w / 2 + d(12);
		goodDealTimesX = gameBtnGoodDealX + gameBtnDealW + d(4) + infoDigitW * 2;

		humanTabCardX = AI2TabCardX;
		humanTabCardW = w - humanTabCardX * 2;
		humanTabCardY = gameBtnY - d(8) - cardMH;

		// value and suit marks in a card's top-left corner, suit under value
		int valueLW = Math.round(cardLW * 0.3f), valueMW = Math.round(cardMW * 0.3f),
				valueSW = Math.round(cardSW * 0.3f);
		int valueLH = Math.round(valueLW * 1.25f), valueMH = Math.round(valueMW * 1.25f),
				valueSH = Math.round(valueSW * 1.25f);
		cardLValueOffsetX = cardLValueOffsetY = Math.round(cardLW * 0.07f);
		cardMValueOffsetX = cardMValueOffsetY = Math.round(cardMW * 0.07f);
		cardSValueOffsetX = cardSValueOffsetY = Math.round(cardSW * 0.07f);

		// ---- popups (the about dialog is 1.2 times the large height, still on screen)
		largePopWinW = d(580);
		largePopWinH = d(370);
		smallPopWinW = d(460);
		smallPopWinH = d(260);
		popWinSpanX = d(28);
		popWinSpanY = d(24);
		mainBtnWatchVideoW = gameBtnW;
		mainBtnWatchVideoH = gameBtnH;

		btnCloseSpan = d(14);
		btnCloseW = btnCloseH = d(40);
		// three columns and four rows (row 0 holds only the close button)
		btnLevelW = d(140);
		btnLevelH = d(60);

		// settings: a label left of each check box; items on the left, values on the right
		checkBoxSize = d(32);
		checkBoxGapX = checkBoxSize + d(40);
		checkBoxGapY = checkBoxSize + d(24);
		txtSettingItemsW = d(150);
		txtSettingItemsH = checkBoxGapY + checkBoxSize;
		txtSettingItemsValueW = checkBoxGapX * 3;
		txtSettingItemsValueH = checkBoxGapY + checkBoxSize;

		txtExitWarningW = d(360);
		txtExitWarningH = d(90);
		txtGiftDescW = d(360);
		txtGiftDescH = d(120);
		txtHelpW = largePopWinW - (btnCloseSpan * 2 + btnCloseW + d(8)) * 2;
		txtHelpH = largePopWinH - popWinSpanY * 2;
		txtUserAgreementW = d(115);
		txtUserAgreementH = d(26);
		txtUserPrivacyW = d(138);
		txtUserPrivacyH = d(26);
		mainWeixinIconW = mainWeixinIconH = d(90);

		// ---- images
		cardFrontL = load(res, R.drawable.card_front_l, cardLW, cardLH);
		cardFrontM = load(res, R.drawable.card_front_m, cardMW, cardMH);
		cardFrontS = load(res, R.drawable.card_front_s, cardSW, cardSH);
		cardFrontLMask = load(res, R.drawable.card_front_l_mask, cardLW, cardLH);
		cardBackS = load(res, R.drawable.card_back_s, cardSW, cardSH);
		cardJokerBL = load(res, R.drawable.card_joker_b_l, cardLW, cardLH);
		cardJokerBM = load(res, R.drawable.card_joker_b_m, cardMW, cardMH);
		cardJokerRL = load(res, R.drawable.card_joker_r_l, cardLW, cardLH);
		cardJokerRM = load(res, R.drawable.card_joker_r_m, cardMW, cardMH);

		cardValueBL = loadStrip(res, R.drawable.card_value_b_l, 13, valueLW, valueLH);
		cardValueBM = loadStrip(res, R.drawable.card_value_b_m, 13, valueMW, valueMH);
		cardValueBS = loadStrip(res, R.drawable.card_value_b_s, 13, valueSW, valueSH);
		cardValueRL = loadStrip(res, R.drawable.card_value_r_l, 13, valueLW, valueLH);
		cardValueRM = loadStrip(res, R.drawable.card_value_r_m, 13, valueMW, valueMH);
		cardValueRS = loadStrip(res, R.drawable.card_value_r_s, 13, valueSW, valueSH);
		// a head-card joker has no suit, so its mark fills the value and suit places
		cardValueJokerB = load(res, R.drawable.card_value_joker_b, valueSW, valueSH + valueSW);
		cardValueJokerR = load(res, R.drawable.card_value_joker_r, valueSW, valueSH + valueSW);

		suitL = loadStrip(res, R.drawable.suit_l, 4, valueLW, valueLW);
		suitM = loadStrip(res, R.drawable.suit_m, 4, valueMW, valueMW);
		suitS = loadStrip(res, R.drawable.suit_s, 4, valueSW, valueSW);

		numberCCount = loadStrip(res, R.drawable.number_card_count, 10, countDigitW, countDigitH);
		numberGInfo = loadStrip(res, R.drawable.number_game_info, 10, infoDigitW, infoDigitH);
		numberSScore = loadStrip(res, R.drawable.number_settle_score, 12, d(18), d(28));

		playerIcon = loadStrip(res, R.drawable.player_icon, 5, iconSize, iconSize);
		txtRank = loadStrip(res, R.drawable.txt_rank, 9, d(75), d(30));
		txtSettleStatus = loadStrip(res, R.drawable.txt_settle_status, 6, d(78), d(26));

		txtGameInfoBP = load(res, R.drawable.txt_game_info_bp, infoTxtW, infoDigitH);
		txtGameInfoMT = load(res, R.drawable.txt_game_info_mt, infoTxtW, infoDigitH);

		int tableTxtH = d(28);
		txtTableBid = new Bitmap[4];
		txtTableBid[0] = load(res, R.drawable.txt_table_bid0, d(56), tableTxtH);
		txtTableBid[1] = load(res, R.drawable.txt_table_bid1, d(56), tableTxtH);
		txtTableBid[2] = load(res, R.drawable.txt_table_bid2, d(56), tableTxtH);
		txtTableBid[3] = load(res, R.drawable.txt_table_bid3, d(56), tableTxtH);
		txtTablePass = load(res, R.drawable.txt_table_pass, d(56), tableTxtH);
		txtTableInvalid = load(res, R.drawable.txt_table_invalid, d(196), tableTxtH);
		txtTableUnable = load(res, R.drawable.txt_table_unable, d(196), tableTxtH);

		txtBtnShop = load(res, R.drawable.iv_shop, gameShopBtnW, gameShopBtnH);
		int btnTxtW = Math.round(gameBtnW * 0.7f), btnTxtH = Math.round(gameBtnH * 0.6f);
		txtBtnExit = load(res, R.drawable.txt_btn_exit, btnTxtW, btnTxtH);
		txtBtnContinue = load(res, R.drawable.txt_btn_continue, btnTxtW, btnTxtH);
		txtBtnShare = load(res, R.drawable.txt_btn_share, btnTxtW, btnTxtH);
		txtMainBtnAbout = load(res, R.drawable.txt_main_btn_about, mainBtnNewSettingW,
				mainBtnNewSettingH);
		txtMainBtnNewSetting = load(res, R.drawable.setting, mainBtnNewSettingW, mainBtnNewSettingH);
		txtBtnWeixin = load(res, R.drawable.icon_weixin, mainWeixinIconW, mainWeixinIconH);
		txtBtnQQ = load(res, R.drawable.icon_qq, mainWeixinIconW, mainWeixinIconH);
	}

	private static Bitmap load(Resources res, int id, int w, int h) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, id), w, h, true);
	}

	private static Bitmap[] loadStrip(Resources res, int id, int cells, int cellW, int cellH) {
		Bitmap strip = load(res, id, cellW * cells, cellH);
		Bitmap[] b = new Bitmap[cells];
		for (int i = 0; i < cells; i++) {
			b[i] = Bitmap.createBitmap(strip, cellW * i, 0, cellW, cellH);
		}
		return b;
	}

	/**
	 * Stake tiers 5, 10, 20, ... 1280: a stake s above 5 opens at a score of 100*s (10 at 1000,
	 * 20 at 2000, ... 1280 at 128000); below 1000 only 5. Returns the highest open stake.
	 */
	public static int getMaxLevelMTimes(int score) {
		int mt = 5;
		while (mt < 1280 && score >= mt * 2 * 100) {
			mt *= 2;
		}
		return mt;
	}

	/**
	 * The AIs play a stake with 300*s, three times its opening score (1500 at stake 5).
	 */
	public static int getAILevelScore(int baseTimes) {
		return baseTimes * 300;
	}

	/**
	 * One rank image per stake tier getMaxLevelMTimes gives (txt_rank cell 0 is tier 5).
	 */
	public static Bitmap getRank(int score) {
		int mt = getMaxLevelMTimes(score);
		int i = 0;
		while (mt > 5) {
			mt /= 2;
			i++;
		}
		return txtRank[i];
	}

	public static void loadHeadImgUrl(Bitmap b) {
		headImg = b;
	}

	/**
	 * Creates the pool and loads what the menu and the first deal and bids need.
	 */
	public static void loadEssentialSound(Context context) {
		soundPool = new SoundPool.Builder()
				.setMaxStreams(8)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build())
				.build();

		btnSound = loadSound(context, R.raw.btn);
		dealSound = loadSound(context, R.raw.deal);
		startSound = loadSound(context, R.raw.start);
		bidSound[0] = loadSound(context, R.raw.bid0);
		bidSound[1] = loadSound(context, R.raw.bid1);
		bidSound[2] = loadSound(context, R.raw.bid2);
		bidSound[3] = loadSound(context, R.raw.bid3);
	}

	/**
	 * The rest; runs after loadEssentialSound, on its own thread.
	 */
	public static void loadOtherSound(Context context) {
		int[] single = { R.raw.single3, R.raw.single4, R.raw.single5, R.raw.single6,
				R.raw.single7, R.raw.single8, R.raw.single9, R.raw.single10, R.raw.single11,
				R.raw.single12, R.raw.single13, R.raw.single14, R.raw.single15, R.raw.single16,
				R.raw.single17 };
		int[] pair = { R.raw.pair3, R.raw.pair4, R.raw.pair5, R.raw.pair6, R.raw.pair7,
				R.raw.pair8, R.raw.pair9, R.raw.pair10, R.raw.pair11, R.raw.pair12, R.raw.pair13,
				R.raw.pair14, R.raw.pair15 };
		int[] three = { R.raw.three3, R.raw.three4, R.raw.three5, R.raw.three6, R.raw.three7,
				R.raw.three8, R.raw.three9, R.raw.three10, R.raw.three11, R.raw.three12,
				R.raw.three13, R.raw.three14, R.raw.three15 };
		int[] pass = { R.raw.pass1, R.raw.pass2, R.raw.pass3, R.raw.pass4 };
		int[] follow = { R.raw.follow1, R.raw.follow2, R.raw.follow3 };

		winSound = loadSound(context, R.raw.win);
		loseSound = loadSound(context, R.raw.lose);
		for (int i = 0; i < pass.length; i++) {
			passSound[i] = loadSound(context, pass[i]);
		}
		for (int i = 0; i < follow.length; i++) {
			followSound[i] = loadSound(context, follow[i]);
		}
		for (int i = 0; i < single.length; i++) {
			singleSound[i] = loadSound(context, single[i]);
		}
		for (int i = 0; i < pair.length; i++) {
			pairSound[i] = loadSound(context, pair[i]);
		}
		for (int i = 0; i < three.length; i++) {
			threeSound[i] = loadSound(context, three[i]);
		}
		remain1Warning = loadSound(context, R.raw.remain1);
		remain2Warning = loadSound(context, R.raw.remain2);
		pairStraight = loadSound(context, R.raw.pairstraight);
		straightSound = loadSound(context, R.raw.straight);
		threeStraightSound = loadSound(context, R.raw.threestraight);
		threeWithSingleSound = loadSound(context, R.raw.threewithsingle);
		threeWithPairSound = loadSound(context, R.raw.threewithpair);
		bombSound = loadSound(context, R.raw.bomb);
		bombJokerSound = loadSound(context, R.raw.bombjoker);
		fourWithSingleSound = loadSound(context, R.raw.fourwithsingle);
		fourWithPairSound = loadSound(context, R.raw.fourwithpair);
	}

	private static int loadSound(Context context, int resId) {
		return soundPool.load(context, resId, 1);
	}

	/**
	 * Plays at volume times the ratio the volume keys set.
	 */
	public static void playSound(int soundID, float volume, int priority, int loop, float rate) {
		if (soundPool == null) {
			return;
		}
		float v = volume * volumeRatio;
		soundPool.play(soundID, v, v, priority, loop, rate);
	}

	public static void setPlayerVolumeRatio(float ratio) {
		volumeRatio = ratio;
	}

	// onResume and onPause run before the pool exists, on the first start.
	public static void autoPauseSound() {
		if (soundPool != null) {
			soundPool.autoPause();
		}
	}

	public static void autoResumeSound() {
		if (soundPool != null) {
			soundPool.autoResume();
		}
	}
}
