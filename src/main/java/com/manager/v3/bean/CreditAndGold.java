/*
 * Holds int credit and gold increments and a tips text. toString lists all three.
 */
package com.manager.v3.bean;

import java.io.Serializable;

public class CreditAndGold implements Serializable{
	public int add_credit;
	public int add_gold;
	public String tips;
	@Override
	public String toString() {
		return "CreditAndGold [add_credit=" + add_credit + ", add_gold="
				+ add_gold + ", tips=" + tips + "]";
	}
	
}
