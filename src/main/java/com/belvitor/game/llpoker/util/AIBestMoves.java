package com.belvitor.game.llpoker.util;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.Pattern;

import java.util.ArrayList;

/**
 * Searches the split of a hand into patterns that needs the fewest moves,
 * enumerating the ambiguous bombs, three of a kinds and pairs with bitmasks.
 *
 * State encoding:
 *   calMap[value] = remaining card count for that value (values 3..17).
 *
 * Best moves storage:
 *   bestMoves1/bestMoves2 each hold the chosen list of every pattern type:
 *     [0] straight  count at [0], then (begin, end) per straight
 *     [1] single  count at [0], then one value each
 *     [2] pair    count at [0], then (begin, end) per pair or pair chain
 *     [3] three of a kind  count at [0], then (begin, end) per entry
 *     [4] four of a kind   count at [0], then one value each (17 for the rocket)
 */

public class AIBestMoves {
	// Used for enumeration of bitmasks within a type during traversal
	private static final short[] initStatus = { 0, 1, 3, 7, 15, 31, 63, 127,
			255, 511, 1023};
	/**
	 * Lowest plan rating found in the current search; 999 means no plan has been stored yet.
	 */
	private int minSplits;
	// Best and second best split plans
	private byte[][] bestMoves1, bestMoves2;
	// Remaining card count per value; indexes 0~17 since card values range 3~17
	private byte[] calMap;
	// Temporary variable needed during single card selection
	private byte[] calMapTmp;
	private byte[] bombChosen; // calculate bomb cards
	private byte[] threeChosen; // Calculate three cards
	private byte[] pairChosen; // for pair cards in calculation
	private byte[] straightChosen; // for calculating the straight cards
	// singles chosen in calculation, flagged by value
	private byte[] singleChosen;
	/**
	 * Holds the valid flag of bestMoves2.
	 */
	private PlayerAI me;

	public AIBestMoves(PlayerAI player) {
		minSplits = 999;
		bestMoves1 = null;
		bestMoves2 = null;
		// Indexed directly by card value, so indexes 0~2 stay unused.
		calMap = new byte[Pattern.MAP_SIZE];
		calMapTmp = new byte[Pattern.MAP_SIZE];
		bombChosen = new byte[6];
		threeChosen = new byte[13];
		// Count at [0] plus up to ten (begin, end) entries; threeChosen and straightChosen use the
		// same layout with six and four entries.
		pairChosen = new byte[21];
		straightChosen = new byte[9];
		singleChosen = new byte[Pattern.MAP_SIZE];
		me = player;
	}

	/**
	 * Calculate the best split plans of the given cards and store them.
	 *
	 * @param bm1
	 *            Best moves 1
	 * @param bm2
	 *            Best moves 2
	 * @param remainCard
	 *            The cards that can be allocated
	 * @return the lowest number of splits found
	 */
	public int calculateBestMoves (final byte bm1[][],
			final byte bm2[][],
			final ArrayList<Card> remainCard) {
		// Reset per call so a rating from an earlier hand cannot block storing plans for this one.
		this.minSplits = 999;
		this.bestMoves1 = bm1;
		this.bestMoves2 = bm2;
		// Initialize calMap
		for (int i = 0; i <= 17; ++i) {// part of these elements will not be used,
			// for simple calculations.
			calMap[i] = 0;
		}
		// Card values must stay within 0~17 to index calMap.
		for (Card c : remainCard) {
			calMap[c.getValue()]++;
		}
		// Runs the whole search; the chain of searches stores every plan rated no worse than the
		// best found so far.
		searchFourOfAKind();
		sortPattern(bestMoves1);
		// bestMoves2 holds a plan only when some plan tied the final best rating.
		if (me.isBM2Valid()) {
			sortPattern(bestMoves2);
		}

		// 999 means no plan was stored and bm1 was not written by this search.
		return minSplits;
	}

	/**
	 * Sort various patterns of stored best moves (Insertion Sort)
	 *
	 * @param bm
	 *            Pointer to the best moves pattern to be sorted best moves
	 */
	public static void sortPattern(byte[][] bm) {
		sortStepOne(bm[1]); // single (ordered from small to large)
		sortStepOne(bm[4]); // bomb cards (ordered from small to large)
		sortStepTwo(bm[0]); // straight (ordered from small to large)
		sortStepTwo(bm[2]); // pairs (also ordered from small to large)
		sortStepTwo(bm[3]); // Three cards (also ordered from small to large)

		return;
	}

	/**
	 * Sorts bm[1..bm[0]] ascending; bm[0] is the count, so an empty row is left as is.
	 */
	public static void sortStepOne (byte[] bm) {
		int i, j;

		for (j = 2; j <= bm[0]; ++j) {
			byte round = bm[j];
			for (i = j - 1; i >= 1; --i) {
				byte sample = bm[i];
				if (sample > round)
					bm[i + 1] = sample;
				else
					break;
			}
			bm[i + 1] = round;
		}

		return;
	}

	/**
	 * Sorts the (begin, end) entries stored from index 1 by begin ascending, moving each end with
	 * its begin; a count of 0 or 1 leaves the row untouched.
	 */
	public static void sortStepTwo (byte[] bm) {
		int i, j;

		// Index of the begin value of the last (begin, end) entry
		final int length = (bm[0] * 2) - 1;
		// Adjacent (begin, end) as one round, starting from the second round
		for (j = 3; j <= length; j += 2) {
			byte roundBegin = bm[j];
			byte roundEnd = bm[j + 1];
			// i walks the begin indexes 1, 3, 5...; after a full shift it ends at -1, so bm[i + 2]
			// is bm[1].
			for (i = j - 2; i >= 1; i -= 2) {
				byte sampleBegin = bm[i];
				if (sampleBegin > roundBegin) {
					bm[i + 2] = sampleBegin;
					bm[i + 3] = bm[i + 1];
				} else
					break;
			}
			bm[i + 2] = roundBegin;
			bm[i + 3] = roundEnd;
		}

		return;
	}

	/**
	 * Choose the bombs: the rocket, four 2s and bombs in runs too short for a
	 * straight are taken directly; bombs in longer runs are enumerated as taken
	 * or broken up.
	 */
	private void searchFourOfAKind () {
		byte j;
		byte k;

		byte[] fourOfAKind = new byte[6]; // bombs whose use is enumerated
		fourOfAKind[0] = 0;
		bombChosen[0] = 0;
		// The rocket takes both jokers, so calMap[16] and calMap[17] are 0 for the later stages.
		if (calMap[16] == 1 && calMap[17] == 1) {
			bombChosen[0]++;
			bombChosen[1] = 17;
			calMap[16] = 0; // both jokers form the rocket
			calMap[17] = 0;
		}
		if (calMap[15] == 4) { // four 2s
			bombChosen[++bombChosen[0]] = 15;
			calMap[15] = 0;
		}
		int searchState = 0; // search status {0:unregister,1:register}
		byte hasBomb = 0; // whether the current run holds a four of a kind
		byte begin = 0;
		// Value 2 holds no card, so reaching k = 2 closes a run that ends at 3; 2s and jokers are
		// never part of a run.
		for (k = 14; k >= 2; k--) {
			if (calMap[k] != 0) {
				// Start of a run
				if (searchState == 0) {
					begin = k;
					searchState = 1;
				}
				if (calMap[k] == 4) {
					hasBomb = 1;
				}
				continue;
			} else if (searchState == 0)
				continue; // 0 => 0
			// 1 => 0 switching position
			if (hasBomb != 0) {
				// k is the first empty value below the run: begin 10 and k 5 give the five values
				// 10~6.
				int runLength = begin - k;
				if (runLength >= 5) {
					// The run may also form a straight: enumerate these bombs later
					for (j = begin; j > k; j--) {
						if (calMap[j] != 4)
							continue;
						fourOfAKind[++fourOfAKind[0]] = j;
					}
				} else {
					// Too short for a straight: take the bombs directly
					for (j = begin; j > k; j--) {
						if (calMap[j] != 4)
							continue;
						bombChosen[++bombChosen[0]] = j;
						calMap[j] = 0; // needs to be removed
					}
				}
				hasBomb = 0; // next check needs to be reset
			}
			searchState = 0;
		}
		byte directBombCount = bombChosen[0];
		// The count starts at 0, so bombs never add to a plan's rating.
		if (fourOfAKind[0] == 0)
			searchThreeOfAKind(0);
		else {
			// initStatus[n] is 2^n - 1 with every bit set: three bombs give 7 (0b111). The table
			// covers up to 10 candidates.
			int baseState = initStatus[fourOfAKind[0]]; // Set the target status
			int prevStatus = 0;
			// Enumerate every subset of these bombs, from all taken to none taken
			for (int status = baseState; status >= 0; prevStatus = status, status--) {
				// back to initial state
				bombChosen[0] = directBombCount;
				int flag = 1;
				// Search each conditional bit
				for (j = 1; j <= fourOfAKind[0]; ++j) {
					// Undo what the previous round took before applying this round's bits; the
					// last round (status 0) puts every enumerated bomb back to 4.
					if ((prevStatus & flag) != 0)
						calMap[fourOfAKind[j]] = 4; // reset to four
					if ((status & flag) != 0) { // take this bomb
						calMap[fourOfAKind[j]] = 0;
						bombChosen[++bombChosen[0]] = fourOfAKind[j];
					}
					flag <<= 1;
				}
				searchThreeOfAKind(0);
			}
		}

		return;
	}

	/**
	 * Choose the three of a kinds: three 2s and those in short runs are taken
	 * directly, the others are enumerated as taken or broken up.
	 *
	 * @param movesSoFar
	 *            Number of patterns chosen so far
	 */
	private void searchThreeOfAKind (int movesSoFar) {
		byte i;
		byte k, j;
		byte[] threeOfAKind = new byte[7]; // three of a kinds whose use is enumerated
		threeOfAKind[0] = 0;
		threeChosen[0] = 0;
		byte tripleCount; // Number of three of a kinds taken
		byte begin = 0;
		// Three 2s cannot join a chain, so they are taken alone as (15, 15) and counted.
		if (calMap[15] == 3) { // three 2s
			threeChosen[0]++;
			threeChosen[1] = 15;
			threeChosen[2] = 15;
			calMap[15] = 0;
			tripleCount = 1;
		} else
			tripleCount = 0;
		int searchState = 0; // search status {0:unregister,1:register}
		// Only checked for runs of exactly four values.
		int chainState = 1; // {0:run holds a lone card,1:no lone card}
		byte runTripleCount = 0; // Number of three of a kinds in the current run
		for (k = 14; k >= 2; k--) {
			if (calMap[k] != 0) {
				// Start of a run
				if (searchState == 0) {
					begin = k;
					searchState = 1;
				}
				if (calMap[k] == 1)
					chainState = 0;
				if (calMap[k] >= 3) {
					runTripleCount++;
				}
				continue;
			} else if (searchState == 0)
				continue; // 0 => 0
			// 1 => 0 switching position
			if (runTripleCount != 0) {
				// Length of this run
				int runLength = begin - k;
				// Runs of five or more values are enumerated; a four-value run only when it has no
				// lone card and a single three of a kind; shorter runs take every three of a kind
				// directly.
				if (runLength > 3 && (runLength != 4 || (chainState != 0 && runTripleCount == 1))) {
					for (j = begin; j > k; j--) {
						if (calMap[j] < 3)
							continue;
						threeOfAKind[++threeOfAKind[0]] = j;
					}
				} else {
					int chainHead = 0;
					int chainTail = 0;
					int chainCheck = 0;
					// Goes down to k, which is empty, so a chain reaching the end of the run is
					// still closed.
					for (j = begin; j >= k; j--) {
						if (calMap[j] >= 3) {
							if (chainCheck == 0) {
								chainHead = j;
								chainCheck = 1;
							}
							tripleCount++;
							// Also breaks up a bomb left at 4, leaving one card.
							calMap[j] -= 3;
						} else if (chainCheck == 1) {
							chainTail = j + 1;
							// Adjacent three of a kinds are stored as one chain entry, e.g. (9, 7)
							// for 9, 8 and 7; tripleCount still counts each value.
							threeChosen[++threeChosen[0] * 2 - 1] = (byte) chainHead;
							threeChosen[threeChosen[0] * 2] = (byte) chainTail;
							chainCheck = 0;
						}
					}
				}
				runTripleCount = 0;
			}
			searchState = 0;
			chainState = 1;
		}
		// Entries taken directly; each enumeration round starts again from here.
		byte directCount = threeChosen[0];
		if (threeOfAKind[0] == 0)
			this.searchPair(movesSoFar + directCount, tripleCount);
		else {
			int baseState = initStatus[threeOfAKind[0]]; // Set the target status
			byte[] taken = new byte[Pattern.MAP_SIZE]; // marks the three of a kinds taken in this round
			for (i = 0; i <= 17; ++i)
				taken[i] = 0;
			int prevStatus = 0;
			int chainLeftCap = 0; // record chain start
			// Enumerate every subset of these three of a kinds, from all taken to none taken
			for (int status = baseState; status >= 0; prevStatus = status, status--) {
				// Search each conditional bit
				int flag = 1;
				for (j = 1; j <= threeOfAKind[0]; ++j) {
					// Undo the previous round before applying this one, as with bombs; status 0
					// ends with all enumerated three of a kinds put back.
					if ((prevStatus & flag) != 0) {
						calMap[threeOfAKind[j]] += 3; // reset to three
						taken[threeOfAKind[j]] = 0;
					}
					if ((status & flag) != 0) { // take this three of a kind
						calMap[threeOfAKind[j]] -= 3;
						taken[threeOfAKind[j]] = 1;
					}
					flag <<= 1;
				}
				threeChosen[0] = directCount;
				int chainCount = 0;
				boolean chainCheck = false;
				// taken[2] is never set, so the scan down to 2 closes the last chain.
				for (i = 14; i >= 2; --i) {
					if (taken[i] != 0) {
						if (!chainCheck) {
							chainLeftCap = i;
							chainCheck = true;
						}
						chainCount++;
					} else if (chainCheck) {
						chainCheck = false;
						threeChosen[++threeChosen[0] * 2 - 1] = (byte) chainLeftCap;
						threeChosen[threeChosen[0] * 2] = (byte) (i + 1);
					}
				}
				// The first argument counts entries, chainCount counts values: a chain of three
				// adds 1 and 3.
				searchPair(movesSoFar + threeChosen[0], chainCount + tripleCount);
			}
		}
		// Restore the distribution of quantities, the processing of the next round
		// needs
		for (i = 1; i <= threeChosen[0]; ++i) {
			// Only direct entries remain in threeChosen, since the final round took none, so
			// adding 3 over each range returns calMap to its state on entry, which the next bomb
			// round relies on.
			byte leftCap = threeChosen[(i * 2) - 1];
			byte rightCap = threeChosen[i * 2];
			for (j = leftCap; j >= rightCap; --j) {
				calMap[j] += 3;
			}
		}
		return;
	}

	/**
	 * Choose the pairs: a pair of 2s and pairs in runs of up to four values are
	 * taken directly, the others are enumerated as taken or broken up.
	 *
	 * @param movesSoFar
	 *            Number of patterns chosen so far
	 * @param tripleCount
	 *            Number of three of a kinds taken
	 */
	private void searchPair (int movesSoFar, int tripleCount) {
		byte i;
		byte k, j;
		byte[] pairOfAll = new byte[11];
		pairOfAll[0] = 0;
		pairChosen[0] = 0;
		byte lonePairCount; // Number of lone pairs
		byte begin = 0;
		// A pair of 2s is taken alone as (15, 15) and counts as a lone pair.
		if (calMap[15] == 2) { // 2 of the pair
			pairChosen[0]++;
			pairChosen[1] = 15;
			pairChosen[2] = 15;
			calMap[15] = 0;
			lonePairCount = 1;
		} else
			lonePairCount = 0;
		int searchState = 0; // search status {0:unregister,1:register}
		int hasPair = 0; // whether the current run holds a pair
		for (k = 14; k >= 2; k--) {
			if (calMap[k] != 0) {
				// Start of a run
				if (searchState == 0) {
					begin = k;
					searchState = 1;
				}
				if (calMap[k] >= 2) {
					hasPair = 1;
				}
				continue;
			} else if (searchState == 0)
				continue; // 0 => 0
			// 1 => 0 switching position
			if (hasPair != 0) {
				int len = begin - k;
				// Runs of five or more values are enumerated; shorter ones take every pair
				// directly.
				if (len > 4) {
					for (j = begin; j > k; j--) {
						if (calMap[j] < 2)
							continue;
						pairOfAll[++pairOfAll[0]] = j;
					}
				} else {
					int chainCheck = 0;
					int chainHead = 0;
					int chainTail = 0; // record chain end
					for (j = begin; j >= k; j--) {
						if (calMap[j] >= 2) {
							if (chainCheck == 0) {
								chainHead = j;
								chainCheck = 1;
							}
							// Also takes two cards from a three or a four left unchosen.
							calMap[j] -= 2;
						} else if (chainCheck == 1) {
							len = chainHead - j;
							// Three or more adjacent pairs form a chain entry; one or two become
							// lone pairs. E.g. pairs at 7 and 6 (j = 5, len 2) are stored as (7,
							// 7) and (6, 6).
							if (len >= 3) {
								chainTail = j + 1;
								pairChosen[++pairChosen[0] * 2 - 1] = (byte) chainHead;
								pairChosen[pairChosen[0] * 2] = (byte) chainTail;
							} else {
								pairChosen[++pairChosen[0] * 2 - 1] = (byte) chainHead;
								pairChosen[pairChosen[0] * 2] = (byte) chainHead;
								lonePairCount++;
								if (len == 2) {
									// Two adjacent pairs are too short for a chain: store them apart
									pairChosen[++pairChosen[0] * 2 - 1] = (byte) (chainHead - 1);
									pairChosen[pairChosen[0] * 2] = (byte) (chainHead - 1);
									lonePairCount++;
								}
							}
							chainCheck = 0;
						}
					}
				}
				hasPair = 0;
			}
			searchState = 0;
		}
		byte directCount = pairChosen[0];
		if (pairOfAll[0] == 0) {
			searchStraightAndSingle(movesSoFar + directCount, tripleCount,
					lonePairCount);
		} else {
			int baseState = initStatus[pairOfAll[0]]; // Set the target status
			byte[] taken = new byte[Pattern.MAP_SIZE]; // marks the pairs taken in this round
			for (i = 0; i <= 17; ++i)
				taken[i] = 0;
			int prevStatus = 0;
			int chainLeftCap = 0; // record chain start
			// Enumerate every subset of these pairs, from all taken to none taken
			for (int status = baseState; status >= 0; prevStatus = status, status--) {
				// Search each conditional bit
				int flag = 1;
				for (j = 1; j <= pairOfAll[0]; ++j) {
					if ((prevStatus & flag) != 0) {
						calMap[pairOfAll[j]] += 2; // Reset to pair
						taken[pairOfAll[j]] = 0;
					}
					if ((status & flag) != 0) { // take this pair
						calMap[pairOfAll[j]] -= 2;
						taken[pairOfAll[j]] = 1;
					}
					flag <<= 1;
				}
				pairChosen[0] = directCount;
				boolean chainFlag = false; // record chain start
				// Only lone pairs enter the rating's carry count, not pair chains.
				byte pairCount = 0; // Number of lone pairs taken in this round
				for (i = 14; i >= 2; --i) {
					if (taken[i] != 0) {
						if (!chainFlag)
							chainLeftCap = i;
						chainFlag = true;
					} else if (chainFlag) {
						chainFlag = false;
						int len = chainLeftCap - i;
						if (len >= 3) {
							pairChosen[++pairChosen[0] * 2 - 1] = (byte) chainLeftCap;
							pairChosen[pairChosen[0] * 2] = (byte) (i + 1);
						} else {
							pairChosen[++pairChosen[0] * 2 - 1] = (byte) chainLeftCap;
							pairChosen[pairChosen[0] * 2] = (byte) chainLeftCap;
							pairCount++;
							// len is 1 or 2 here; 2 means two adjacent pairs.
							if (len != 1) {
								// Two adjacent pairs are too short for a chain: store them apart
								pairChosen[++pairChosen[0] * 2 - 1] = (byte) (i + 1);
								pairChosen[pairChosen[0] * 2] = (byte) (i + 1);
								pairCount++;
							}
						}
					}
				}
				searchStraightAndSingle(movesSoFar + pairChosen[0], tripleCount,
						pairCount + lonePairCount);
			}
		}
		// Restore the distribution of quantities, the processing of the next round
		// needs
		for (i = 1; i <= pairChosen[0]; ++i) {
			// As with three of a kinds, only direct entries remain, so adding 2 over each range
			// restores calMap for the caller.
			byte leftCap = pairChosen[(i * 2) - 1];
			byte rightCap = pairChosen[i * 2];
			for (j = leftCap; j >= rightCap; --j) {
				calMap[j] += 2;
			}
		}
		return;
	}

	/**
	 * Lay the remaining cards out as straights and singles and rate the plan;
	 * plans that would need two singles of the same value are dropped.
	 *
	 * @param movesSoFar
	 *            Number of patterns chosen so far
	 * @param tripleCount
	 *            Number of three of a kinds taken
	 * @param lonePairCount
	 *            Number of lone pairs taken
	 */
	private void searchStraightAndSingle (int movesSoFar, final int tripleCount,
			int lonePairCount) {
		int searchState = 0; // search status {0:unregistered,1:registered}
		byte begin = 0;
		byte singleCount; // Number of singles
		byte k, j;
		int i;
		straightChosen[0] = 0;
		// Work on a copy of the remaining cards
		for (i = 0; i <= 17; ++i) {
			// calMap must come back unchanged for the callers' restore steps, so straights and
			// singles work on the copy.
			calMapTmp[i] = calMap[i];
			singleChosen[i] = 0;
		}
		// Leftover 2s and jokers can only be singles
		singleChosen[17] = calMapTmp[17];
		// Earlier stages take 2s in groups and the jokers only together, so each of these counts
		// is 0 or 1.
		singleChosen[16] = calMapTmp[16];
		singleChosen[15] = calMapTmp[15];
		for (k = 14; k >= 2; k--) {
			if (calMapTmp[k] != 0) {
				if (searchState == 0) { // 0 => 1 Condition transition
					begin = k;
					searchState = 1;
				}
				// One card per present value is taken toward a possible straight.
				calMapTmp[k]--;
			} else if (searchState == 1) { // 1 => 0 condition transition
				// More than four values: begin 10 and k 5 give the straight 10~6.
				if (begin - k > 4) { // the run is long enough for a straight
					straightChosen[++straightChosen[0] * 2 - 1] = begin;
					straightChosen[straightChosen[0] * 2] = (byte) (k + 1);
					// Lay the leftover cards of the run out as further straights
					boolean cardsLeft = true;
					int chainCheck = 0;
					byte end = 0;
					// Each pass takes one more card from every value in the run still holding
					// cards, until none is left.
					while (cardsLeft) {
						cardsLeft = false;
						for (j = begin; j >= k; j--) {
							if (calMapTmp[j] != 0) {
								if (chainCheck == 0) {
									end = j;
									chainCheck = 1;
								}
								if (--calMapTmp[j] != 0)
									cardsLeft = true;
							} else {
								if (chainCheck == 1) {
									if (end - j < 5) {
										// Too short on its own: try to split a chosen straight
										// so that both parts stay long enough
										for (i = straightChosen[0] * 2 - 1; i >= 1; i -= 2) {
											int n = i + 1;
											// Both parts must keep five values: a chosen 12~3 and
											// leftover 8~7 become 12~7 and 8~3.
											if (end - straightChosen[n] + 1 >= 5
													&& straightChosen[i] - j >= 5) {
												straightChosen[++straightChosen[0] * 2 - 1] = end;
												straightChosen[straightChosen[0] * 2] = straightChosen[n];
												straightChosen[n] = (byte) (j + 1);
												break;
											}
										}
										// i below 1 means no chosen straight could be split.
										if (i < 1) {
											// Otherwise the cards become singles
											for (; end > j; end--) {
												// A value already single would need a second single,
												// so the whole plan is dropped.
												if (singleChosen[end] != 0)
													return;
												singleChosen[end] = 1;
											}
										}
									} else {
										straightChosen[++straightChosen[0] * 2 - 1] = end;
										straightChosen[straightChosen[0] * 2] = (byte) (j + 1);
									}
								}
								chainCheck = 0;
							}
						}
					}
				} else {
					// A short run: every card of it must be a single
					for (; begin > k; begin--) {
						// A card still left means that value would need a second single; the plan
						// is dropped.
						if (calMapTmp[begin] != 0)
							return;
						singleChosen[begin] = 1;
					}
				}
				searchState = 0;
			}
		}
		singleCount = 0;
		for (j = 3; j <= 17; j++) {
			if (singleChosen[j] == 1)
				singleCount++;
		}
		// Each three of a kind can carry one single or pair along
		int step = movesSoFar + (straightChosen[0] + singleCount);
		int carriable = singleCount + lonePairCount;
		// E.g. 7 moves, 3 singles, 1 lone pair and 2 three of a kinds: 7 - min(4, 2) = 5.
		int rating = step - ((carriable <= tripleCount) ? carriable : tripleCount);
		// A tie is stored too, as the second best plan.
		if (rating <= minSplits)
			storeBestMoves(rating);
		return;
	}

	/**
	 * Store the split plan with the lowest rating in the current search;
	 *
	 * @param rating
	 *            The rating of the current plan
	 */
	private void storeBestMoves (int rating) {
		byte[][] bm;
		// A lower rating replaces bestMoves1 and drops bestMoves2 rather than moving the old best
		// there; a tie overwrites bestMoves2, so it keeps the latest tie found.
		if (rating < minSplits) {
			bm = bestMoves1;
			me.setBM2Invalid(); // Eliminate record in bmov2:best move 2
			minSplits = rating;
		} else {
			bm = bestMoves2;
			me.setBM2Valid(); // Set the valid flag of bmov2:best moves 2
		}
		// Copies the count and its (begin, end) entries.
		byte end = (byte) (straightChosen[0] * 2);
		for (byte i = 0; i <= end; ++i)
			bm[0][i] = this.straightChosen[i];
		// Singles are stored as flags by value and need to be unpacked
		bm[1][0] = 0; // Reset length
		for (byte i = 3; i <= 17; ++i) {
			if (singleChosen[i] == 1) {
				bm[1][++bm[1][0]] = i;
			}
		}
		// The others are copied as they are
		end = (byte) (pairChosen[0] * 2);
		for (byte i = 0; i <= end; ++i)
			bm[2][i] = pairChosen[i];
		end = (byte) (threeChosen[0] * 2);
		for (byte i = 0; i <= end; ++i)
			bm[3][i] = threeChosen[i];
		end = bombChosen[0];
		for (byte i = 0; i <= end; ++i)
			bm[4][i] = bombChosen[i];

		return;
	}

};
