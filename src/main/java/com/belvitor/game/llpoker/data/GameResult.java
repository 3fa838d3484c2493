/*
 * Holds, in public fields, the values reported when one game ends.
 */
package com.belvitor.game.llpoker.data;

public final class GameResult {

	public byte landLordID;
	public int bPoints, AI1SVector, AI2SVector, HumanSVector, HumanNewScore, mTimes;
}
