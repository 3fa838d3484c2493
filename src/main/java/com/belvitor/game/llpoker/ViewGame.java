/*
 * Draws a card-game table onto an Android View from a GameData snapshot. onDraw calls a fixed
 * sequence of private draw methods, so later layers paint over earlier ones. Each method reads
 * gData fields and places bitmaps and sizes taken from static GameR fields. gData.gameStatus
 * decides which layers appear: head-card backs or faces, bids, cards on the table, and hand cards.
 * Card bytes are decoded with Card.getValue and Card.getSuit; values 3–15 index the value arrays
 * at value - 3, values from 16 up are jokers, and the 1-based suit selects the suit bitmap.
 */
package com.belvitor.game.llpoker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.pattern.Card;

public final class ViewGame extends View {

	private Context context;

	/**
	 * One Paint is shared by every draw call. drawScore changes its text size, typeface, alignment
	 * and scale, and those settings stay on it afterwards.
	 */
	private Paint paint;

	/**
	 * Stays null until setGD is called; while null, onDraw draws only the base View.
	 */
	private GameData gData;

	public ViewGame(Context c, AttributeSet a) {
		super(c, a);

		gData = null;
		context = c;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
	}

	/**
	 * Only stores the reference; it does not request a redraw, so the caller must invalidate the
	 * view for new data to show.
	 */
	public void setGD(GameData gd) {
		gData = gd;
	}

	/**
	 * Call order is the layering order: hand cards, drawn near the end, cover anything drawn
	 * earlier in the same area.
	 */
	protected void onDraw(Canvas canvas) {
		if (gData == null) {
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
			canvas.drawColor(Color.TRANSPARENT);

			drawScore(canvas);
			drawHeadCard(canvas);
			drawInfo(canvas);
			drawGoodDealTimes(canvas);
			drawIcon(canvas);
			drawScore(canvas);
			drawBid(canvas);
			drawTableCard(canvas);
			drawHandCard(canvas);
			drawRemainCard(canvas);
		}
	}

	/**
	 * Before play (initial, dealing, bidding) shows three small card backs spaced by
	 * headCardXGape; afterwards shows the three head cards face up.
	 */
	private void drawHeadCard(Canvas canvas) {
		int x = GameR.headCardX;
		int y = GameR.headCardY;

		if (gData.gameStatus == Game.STATUS_INITIAL || gData.gameStatus == Game.STATUS_DEALING
				|| gData.gameStatus == Game.STATUS_BIDDING) {
			for (int i = 0; i < 3; i++) {
				canvas.drawBitmap(GameR.cardBackS, x + GameR.headCardXGape * i, y, paint);
			}
		} else {
			int valueX = x + GameR.cardSValueOffsetX;
			int valueY = y + GameR.cardSValueOffsetY;
			int suitY = valueY + GameR.cardValueBS[0].getHeight();

			for (int i = 0; i < 3; i++) {
				Bitmap headValue, headSuit;
				int value, suit;

				value = Card.getValue(gData.headCard[i]);
				// 16 picks the JokerB value bitmap and any higher value the JokerR one; jokers
				// have no suit glyph, so headSuit stays null and the suit draws are skipped.
				if (value >= 16) {
					if (value == 16) {
						headValue = GameR.cardValueJokerB;
					} else {
						headValue = GameR.cardValueJokerR;
					}
					headSuit = null;
				} else {
					suit = Card.getSuit(gData.headCard[i]);
					// Even suits take the cardValueRS set and odd suits cardValueBS; value 3 maps
					// to index 0 and value 15 to index 12.
					if (suit % 2 == 0) {
						headValue = GameR.cardValueRS[value - 3];
					} else {
						headValue = GameR.cardValueBS[value - 3];
					}
					headSuit = GameR.suitS[suit - 1];
				}

				canvas.drawBitmap(GameR.cardFrontS, x, y, paint);
				canvas.drawBitmap(headValue, valueX, valueY, paint);
				if (headSuit != null) {
					canvas.drawBitmap(headSuit, valueX, suitY, paint);
				}

				// Rotating 180° about the card centre and repeating the same draws puts an
				// upside-down copy of value and suit in the opposite corner; restore undoes the
				// transform before the next card.
				canvas.save();
				canvas.scale(-1, -1, x + (GameR.cardFrontS.getWidth() / 2), y
						+ (GameR.cardFrontS.getHeight() / 2));
				canvas.drawBitmap(headValue, valueX, valueY, paint);
				if (headSuit != null) {
					canvas.drawBitmap(headSuit, valueX, suitY, paint);
				}
				canvas.restore();

				// Only x and valueX move; valueY and suitY are shared by all three cards.
				x += GameR.headCardXGape;
				valueX += GameR.headCardXGape;
			}
		}
	}

	/**
	 * Builds the multiplier line right to left, so its right edge is always gameInfoX. For mTimes
	 * = 12 with digit width d, 2 is drawn at gameInfoX - d, 1 at gameInfoX - 2d, and the label at
	 * gameInfoX - 2d - labelWidth. The do-while still draws one digit when mTimes is 0.
	 */
	private void drawInfo(Canvas canvas) {
		int dt = gData.mTimes;
		int w = 0;
		// multiplier digits are drawn right to left, ending at gameInfoX
		do {
			w += GameR.numberGInfo[0].getWidth();
			canvas.drawBitmap(GameR.numberGInfo[dt % 10], GameR.gameInfoX - w,
					GameR.gameMTimesY, paint);
			dt /= 10;
		} while (dt != 0);
		w += GameR.txtGameInfoMT.getWidth();
		canvas.drawBitmap(GameR.txtGameInfoMT, GameR.gameInfoX - w, GameR.gameMTimesY, paint);

		// base points are centred under the multiplier line
		int bx = GameR.gameInfoX - w
				+ (w - GameR.txtGameInfoBP.getWidth() - GameR.numberGInfo[0].getWidth()) / 2;

		canvas.drawBitmap(GameR.txtGameInfoBP, bx, GameR.gameBPointY, paint);

		canvas.drawBitmap(GameR.numberGInfo[gData.bPoint], bx
				+ GameR.txtGameInfoBP.getWidth(), GameR.gameBPointY, paint);
	}

	/**
	 * Only shown in the initial state, on the humanIconY row.
	 */
	private void drawGoodDealTimes(Canvas canvas) {
		if (gData.gameStatus != Game.STATUS_INITIAL) {
			return;
		}

		int dt = gData.goodDealTimes;
		String s = String.valueOf(dt);

		float x;
		int w = 0;

		do {
			w += GameR.numberGInfo[0].getWidth();
			// Keeps the number's left edge at goodDealTimesX - 2d whatever its length. With one
			// digit, (1 - 2)·d - d puts it at X - 2d. With two digits the units go to X - d and
			// the tens to X - 2d. With three, the units go to X.
			x = GameR.goodDealTimesX + ((s.length() - 2) * GameR.numberGInfo[0].getWidth()) - w;

			canvas.drawBitmap(GameR.numberGInfo[dt % 10], x, GameR.humanIconY, paint);
			dt /= 10;
		} while (dt != 0);
	}

	/**
	 * Slots 1, 2 and 0 feed the AI1, AI2 and human icons. Before play all use playerIcon[0].
	 * During play or after it, each starts at 1, the landlord is set to 2, and the token owner
	 * gets +2, so a landlord holding the token uses index 4. The landlord must be set before the
	 * += for that sum to hold.
	 */
	private void drawIcon(Canvas canvas) {
		int icons[] = { 0, 0, 0 };

		if (gData.gameStatus == Game.STATUS_PLAYING || gData.gameStatus == Game.STATUS_FINISHED) {
			icons[2] = 1;
			icons[1] = 1;
			icons[0] = 1;

			icons[gData.landLordID] = 2;
			icons[gData.tokenOwnerID] += 2;
		}

		canvas.save();
		// Mirrors the AI1 icon horizontally about its own centre; a y scale of 1 leaves its
		// vertical position unchanged.
		canvas.scale(-1, 1, GameR.AI1IconX + (GameR.playerIcon[0].getWidth() / 2), 0);
		canvas.drawBitmap(GameR.playerIcon[icons[1]], GameR.AI1IconX, GameR.AI1IconY, paint);
		canvas.restore();

		canvas.drawBitmap(GameR.playerIcon[icons[2]], GameR.AI2IconX, GameR.AI2IconY, paint);

		canvas.drawBitmap(GameR.playerIcon[icons[0]], GameR.humanIconX, GameR.humanIconY, paint);
	}

	private void drawScore(Canvas canvas) {
		int w = GameR.playerIcon[0].getWidth();

		int x = GameR.AI2IconX + w + GameR.txtIconGape;
		int y = GameR.AI2IconY + GameR.txtSize;

		// Text settings are reset here each call because the last step switches the shared paint
		// to RIGHT alignment.
		paint.setTextSize(GameR.txtSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextScaleX(0.7f);

		// The rank bitmap for the human score sits just right of the AI2 icon column, on the human
		// icon's row.
		canvas.drawBitmap(GameR.getRank(gData.hScore), GameR.AI2IconX + w, GameR.humanIconY,
				paint);

		// Text baselines are offset by txtSize, or by the icon width for the human row, so the
		// text sits beside the icons.
		canvas.drawText(gData.AI2Score + "", x, y, paint);
		canvas.drawText(gData.hScore + "", x, GameR.humanIconY + w, paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		// Right alignment makes the AI1 score end txtIconGape left of the AI1 icon, mirroring the
		// AI2 layout.
		canvas.drawText(gData.AI1Score + "", GameR.AI1IconX - GameR.txtIconGape, y, paint);
	}

	private void drawBid(Canvas canvas) {
		if (gData.gameStatus != Game.STATUS_BIDDING) {
			return;
		}

		// UN_INITIATED means that player has not bid yet; otherwise the bid value itself indexes
		// txtTableBid.
		if (gData.bid[Game.AI1_ID] != Game.UN_INITIATED) {
			// AI1's bid is right-aligned to AI1TabCardX, AI2's starts at AI2TabCardX, and the
			// human's is centred in the humanTabCardW area at gameBtnY.
			canvas.drawBitmap(GameR.txtTableBid[gData.bid[Game.AI1_ID]], GameR.AI1TabCardX
					- GameR.txtTableBid[0].getWidth(), GameR.AITabCardSLY, paint);
		}

		if (gData.bid[Game.AI2_ID] != Game.UN_INITIATED) {
			canvas.drawBitmap(GameR.txtTableBid[gData.bid[Game.AI2_ID]], GameR.AI2TabCardX,
					GameR.AITabCardSLY, paint);
		}

		if (gData.bid[Game.HUMAN_ID] != Game.UN_INITIATED) {
			canvas.drawBitmap(GameR.txtTableBid[gData.bid[Game.HUMAN_ID]], GameR.humanTabCardX
					+ ((GameR.humanTabCardW - GameR.txtTableBid[0].getWidth()) / 2),
					GameR.gameBtnY, paint);
		}
	}

	private void drawTableCard(Canvas canvas) {
		if (gData.gameStatus != Game.STATUS_PLAYING && gData.gameStatus != Game.STATUS_FINISHED) {
			return;
		}

		// The second AI row uses y1/y2 only when a play is split across two rows; after the game
		// the SL rows are used, during play the DL rows.
		int y1, y2;
		if (gData.gameStatus == Game.STATUS_FINISHED) {
			y1 = GameR.AITabCardSLY;
			y2 = GameR.AITabCardSL2Y;
		} else {
			y1 = GameR.AITabCardDL1Y;
			y2 = GameR.AITabCardDL2Y;
		}

		// A count of -1 draws nothing for that player, 0 draws the pass text, and a positive count
		// draws that many cards.
		if (gData.AI1TabCardC != -1) {
			if (gData.AI1TabCardC == 0) {
				canvas.drawBitmap(GameR.txtTablePass, GameR.AI1TabCardX
						- GameR.txtTablePass.getWidth(), GameR.AITabCardSLY, paint);
			} else {
				if (gData.AI1TabCardC <= GameR.AITabCardSLC) {
					// Right-aligns AI1's cards: n cards span cardWidth + (n - 1)·gap. For n = 3
					// that is cardWidth + 2·gap, so the last card ends at AI1TabCardX.
					int w = GameR.cardFrontM.getWidth() + ((gData.AI1TabCardC - 1) * GameR.tabCardXGape);
					drawTableCardTool(canvas, GameR.AI1TabCardX - w, GameR.AITabCardSLY,
							gData.AI1TabCard, 0, gData.AI1TabCardC - 1);
				} else {
					// Above AITabCardSLC cards the play splits: indices 0..SLC-1 go on row y1 and
					// SLC..n-1 on row y2. Each row is right-aligned using its own card count.
					int s1w = GameR.cardFrontM.getWidth() + ((GameR.AITabCardSLC - 1) * GameR.tabCardXGape);

					drawTableCardTool(canvas, GameR.AI1TabCardX - s1w, y1,
							gData.AI1TabCard, 0, GameR.AITabCardSLC - 1);

					int s2w = GameR.cardFrontM.getWidth() + ((gData.AI1TabCardC - GameR.AITabCardSLC - 1) * GameR.tabCardXGape);

					drawTableCardTool(canvas, GameR.AI1TabCardX - s2w, y2,
							gData.AI1TabCard, GameR.AITabCardSLC, gData.AI1TabCardC - 1);
				}
			}
		}

		if (gData.AI2TabCardC != -1) {
			if (gData.AI2TabCardC == 0) {
				canvas.drawBitmap(GameR.txtTablePass, GameR.AI2TabCardX, GameR.AITabCardSLY,
						paint);
			} else {
				if (gData.AI2TabCardC <= GameR.AITabCardSLC) {
					drawTableCardTool(canvas, GameR.AI2TabCardX, GameR.AITabCardSLY,
							gData.AI2TabCard, 0, gData.AI2TabCardC - 1);
				} else {
					drawTableCardTool(canvas, GameR.AI2TabCardX, y1, gData.AI2TabCard, 0,
							GameR.AITabCardSLC - 1);

					drawTableCardTool(canvas, GameR.AI2TabCardX, y2, gData.AI2TabCard,
							GameR.AITabCardSLC, gData.AI2TabCardC - 1);
				}
			}
		}

		// The human's table area is drawn only during play. The invalid notice takes precedence
		// over the unable-to-follow notice, and both appear only while the human holds the token.
		if (gData.gameStatus == Game.STATUS_PLAYING) {
			if (gData.tokenOwnerID == Game.HUMAN_ID) {
				if (gData.cardInvalid) {
					canvas.drawBitmap(GameR.txtTableInvalid, GameR.humanTabCardX
							+ ((GameR.humanTabCardW - GameR.txtTableInvalid.getWidth()) / 2),
							GameR.humanTabCardY, paint);
				} else if (gData.unableToFollow) {
					canvas.drawBitmap(GameR.txtTableUnable, GameR.humanTabCardX
							+ ((GameR.humanTabCardW - GameR.txtTableUnable.getWidth()) / 2),
							GameR.gameBtnY, paint);
				}
			}
			if (gData.hTabCardC != -1) {
				if (gData.hTabCardC == 0) {
					int x = (GameR.humanTabCardW - GameR.txtTablePass.getWidth()) / 2;

					canvas.drawBitmap(GameR.txtTablePass, GameR.humanTabCardX + x, GameR.gameBtnY,
							paint);
				} else {
					// Centres the human's cards in humanTabCardW; the span is cardWidth + (n -
					// 1)·gap, and half the leftover width goes on the left.
					int tcw = (int) ((GameR.humanTabCardW - (GameR.cardFrontM.getWidth() + ((gData.hTabCardC - 1) * GameR.tabCardXGape))) / 2.0F);

					drawTableCardTool(canvas, GameR.humanTabCardX + tcw, GameR.humanTabCardY,
							gData.hTabCard, 0, gData.hTabCardC - 1);
				}
			}
		}
	}

	/**
	 * Draws tableCard[start..end] inclusive, each card overlapping the previous by tabCardXGape; x
	 * advances for jokers too, so spacing stays even.
	 */
	private void drawTableCardTool(Canvas canvas, float x, int y,
			byte[] tableCard, int start, int end) {
		Bitmap cardValue, cardSuit;
		int suit, value;

		float tx = x + GameR.cardMValueOffsetX;
		int ty = y + GameR.cardMValueOffsetY;
		int ty2 = ty + GameR.cardValueBM[0].getHeight();

		for (int i = start; i <= end; i++) {
			byte c = tableCard[i];

			value = Card.getValue(c);
			if (value >= 16) {
				if (value == 16) {
					// Jokers use a whole-card bitmap, so no value or suit glyph is drawn over
					// them.
					canvas.drawBitmap(GameR.cardJokerBM, x, y, paint);
				} else {
					canvas.drawBitmap(GameR.cardJokerRM, x, y, paint);
				}
			} else {
				suit = Card.getSuit(c);

				canvas.drawBitmap(GameR.cardFrontM, x, y, paint);

				if (suit % 2 == 0) {
					cardValue = GameR.cardValueRM[value - 3];
				} else {
					cardValue = GameR.cardValueBM[value - 3];
				}

				cardSuit = GameR.suitM[suit - 1];

				canvas.drawBitmap(cardValue, tx, ty, paint);
				canvas.drawBitmap(cardSuit, tx, ty2, paint);

				// Only the last card gets the rotated corner glyphs; every earlier card's opposite
				// corner is covered by the next card drawn over it.
				if (i == end) {
					canvas.save();
					canvas.scale(-1, -1, x + (GameR.cardFrontM.getWidth() / 2), y
							+ (GameR.cardFrontM.getHeight() / 2));
					canvas.drawBitmap(cardValue, tx, ty, paint);
					canvas.drawBitmap(cardSuit, tx, ty2, paint);
					canvas.restore();
				}
			}

			x += GameR.tabCardXGape;
			tx += GameR.tabCardXGape;
		}
	}

	private void drawHandCard(Canvas canvas) {
		if (gData.gameStatus == Game.STATUS_INITIAL) {
			return;
		}

		int ai1C, ai2C, hC;
		float x, xg;

		// While dealing, all three counts show dealingProgress. The gap spreads hHandCardC cards
		// across the full humanHandCardW, so cards already dealt sit where the full hand will lie.
		if (gData.gameStatus == Game.STATUS_DEALING) {
			ai1C = ai2C = hC = gData.dealingProgress;
			x = GameR.humanHandCardX;
			xg = (float) (GameR.humanHandCardW - GameR.cardFrontL.getWidth())
					/ (float) (gData.hHandCardC - 1);
		} else {
			ai1C = gData.AI1HandCardC;
			ai2C = gData.AI2HandCardC;
			hC = gData.hHandCardC;

			x = GameR.humanHandCardX;
			xg = GameR.humanHandCardXGape;

			// Uses the default gap when the hand fits and centres it. When it is wider than
			// humanHandCardW, the gap is shrunk to (W - cardWidth)/(hC - 1), so the last card ends
			// exactly at the area's right edge.
			int w = (int) (GameR.cardFrontL.getWidth() + ((hC - 1) * xg));

			if (w > GameR.humanHandCardW) {
				xg = (float) (GameR.humanHandCardW - GameR.cardFrontL.getWidth())
						/ (float) (hC - 1);
			} else {
				x += ((GameR.humanHandCardW - w) / 2f);
			}
		}

		if (ai1C != 0) {
			canvas.drawBitmap(GameR.cardBackS, GameR.AI1HandCardX, GameR.AIHandCardY, paint);

			// Counts up to 9 are drawn as one digit at the single-digit x; larger counts draw tens
			// then units from the double-digit x.
			if (ai1C <= 9) {
				canvas.drawBitmap(GameR.numberCCount[ai1C], GameR.AI1HandCardCSX,
						GameR.AIHandCardCY, paint);
			} else {
				canvas.drawBitmap(GameR.numberCCount[ai1C / 10], GameR.AI1HandCardCDX,
						GameR.AIHandCardCY, paint);

				canvas.drawBitmap(GameR.numberCCount[ai1C % 10], GameR.AI1HandCardCDX
						+ GameR.numberCCount[0].getWidth(), GameR.AIHandCardCY, paint);
			}
		}

		if (ai2C != 0) {
			canvas.drawBitmap(GameR.cardBackS, GameR.AI2HandCardX, GameR.AIHandCardY, paint);

			if (ai2C <= 9) {
				canvas.drawBitmap(GameR.numberCCount[ai2C], GameR.AI2HandCardCSX,
						GameR.AIHandCardCY, paint);
			} else {
				canvas.drawBitmap(GameR.numberCCount[ai2C / 10], GameR.AI2HandCardCDX,
						GameR.AIHandCardCY, paint);

				canvas.drawBitmap(GameR.numberCCount[ai2C % 10], GameR.AI2HandCardCDX
						+ GameR.numberCCount[0].getWidth(), GameR.AIHandCardCY, paint);
			}
		}

		if (hC != 0) {
			// The mask branch runs only when reverseFrom is set (not -1) and the game is bidding
			// or playing; otherwise every card is drawn plainly.
			if (gData.reverseFrom == -1
					|| !(gData.gameStatus == Game.STATUS_BIDDING || gData.gameStatus == Game.STATUS_PLAYING)) {
				for (int i = 0; i < hC; i++) {
					int cy = -1;
					// A true hHandCardStatus entry draws that card raised, at humanHandCardSY.
					if (gData.hHandCardStatus[i]) {
						cy = GameR.humanHandCardSY;
					} else {
						cy = GameR.humanHandCardY;
					}

					Bitmap cardValue, cardSuit;
					Bitmap[] cardValues;
					int suit, value;

					byte c = gData.hHandCard[i];

					value = Card.getValue(c);
					if (value >= 16) {
						if (value == 16) {
							canvas.drawBitmap(GameR.cardJokerBL, x, cy, paint);
						} else {
							canvas.drawBitmap(GameR.cardJokerRL, x, cy, paint);
						}
					} else {
						suit = Card.getSuit(c);

						canvas.drawBitmap(GameR.cardFrontL, x, cy, paint);

						if (suit % 2 == 0) {
							cardValues = GameR.cardValueRL;
						} else {
							cardValues = GameR.cardValueBL;
						}
						cardValue = cardValues[value - 3];

						cardSuit = GameR.suitL[suit - 1];

						int vx = (int) (x + GameR.cardLValueOffsetX);
						int vy = cy + GameR.cardLValueOffsetY;
						int sy = vy + cardValues[0].getHeight();

						canvas.drawBitmap(cardValue, vx, vy, paint);
						canvas.drawBitmap(cardSuit, vx, sy, paint);

						// As on the table, only the rightmost card shows the rotated corner,
						// because later cards cover the others.
						if (i == hC - 1) {
							canvas.save();
							canvas.scale(-1, -1, x + (GameR.cardFrontL.getWidth() / 2), cy
									+ (GameR.cardFrontL.getHeight() / 2));
							canvas.drawBitmap(cardValue, vx, vy, paint);
							canvas.drawBitmap(cardSuit, vx, sy, paint);
							canvas.restore();
						}
					}

					x += xg;
				}
			} else {
				// cards between reverseFrom and reverseTo get a selection mask
				for (int i = 0; i < hC; i++) {
					float cx = x;
					int cy;
					if (gData.hHandCardStatus[i]) {
						cy = GameR.humanHandCardSY;
					} else {
						cy = GameR.humanHandCardY;
					}

					Bitmap cardValue, cardSuit;
					Bitmap[] cardValues;
					int suit, value;

					byte c = gData.hHandCard[i];

					value = Card.getValue(c);
					if (value >= 16) {
						if (value == 16) {
							canvas.drawBitmap(GameR.cardJokerBL, cx, cy, paint);
						} else {
							canvas.drawBitmap(GameR.cardJokerRL, cx, cy, paint);
						}
					} else {
						suit = Card.getSuit(c);

						canvas.drawBitmap(GameR.cardFrontL, cx, cy, paint);

						if (suit % 2 == 0) {
							cardValues = GameR.cardValueRL;
						} else {
							cardValues = GameR.cardValueBL;
						}
						cardValue = cardValues[value - 3];

						cardSuit = GameR.suitL[suit - 1];

						int vx = (int) (cx + GameR.cardLValueOffsetX);
						int vy = cy + GameR.cardLValueOffsetY;
						int sy = vy + cardValues[0].getHeight();

						canvas.drawBitmap(cardValue, vx, vy, paint);
						canvas.drawBitmap(cardSuit, vx, sy, paint);

						if (i == hC - 1) {
							canvas.save();
							canvas.scale(-1, -1, cx + (GameR.cardFrontL.getWidth() / 2), cy
									+ (GameR.cardFrontL.getHeight() / 2));
							canvas.drawBitmap(cardValue, vx, vy, paint);
							canvas.drawBitmap(cardSuit, vx, sy, paint);
							canvas.restore();
						}
					}

					// Cards whose index lies in reverseFrom..reverseTo inclusive get
					// cardFrontLMask drawn over them, after the card face so the mask stays on
					// top.
					if (i >= gData.reverseFrom && i <= gData.reverseTo) {
						canvas.drawBitmap(GameR.cardFrontLMask, cx, cy, paint);
					}

					x += xg;
				}
			}
		}
	}

	private void drawRemainCard(Canvas canvas) {

	}
}
