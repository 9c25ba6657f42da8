package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.bean.Wallet;

/**
 * The data member of the getMyWallet reply: the wallet itself sits one level down.
 */
public class getMyWalletData {

	private Wallet data;

	public Wallet getData() {
		return data;
	}

	public void setData(Wallet data) {
		this.data = data;
	}
}
