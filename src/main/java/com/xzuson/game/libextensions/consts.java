package com.xzuson.game.libextensions;

/**
 * The products of the shop and the share link. poker_ids, poker_prices, poker_names and
 * poker_descs are parallel arrays in the order DialogPay shows its packages (DialogShop uses the
 * first four); poker_amounts holds the good deals each one gives.
 */
public class consts {

	public static final boolean useInApp = true;

	public static final String[] poker_ids = {
		"poker_good_deal_4", "poker_good_deal_10", "poker_good_deal_20", "poker_good_deal_40", "poker_good_deal_80"
	};
	// 单位：元
	public static final String[] poker_prices = {"2", "4", "6", "8", "10"};
	public static final String[] poker_names = {"4次好牌", "10次好牌", "20次好牌", "40次好牌", "80次好牌"};
	public static final String[] poker_descs = {
		"购买4次好牌", "购买10次好牌", "购买20次好牌", "购买40次好牌", "购买80次好牌"
	};
	private static final int[] poker_amounts = {4, 10, 20, 40, 80};

	public static final String poker_share_common_url = "https://game.example/llpoker";

	/**
	 * The good deals the product pid gives; 0 for an unknown product.
	 */
	public static int getPokerAmount(String pid) {
		for (int i = 0; i < poker_ids.length; i++) {
			if (poker_ids[i].equals(pid)) {
				return poker_amounts[i];
			}
		}
		return 0;
	}

	public static String getShareUrl() {
		return poker_share_common_url;
	}
}
