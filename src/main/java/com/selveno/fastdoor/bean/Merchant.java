/*
 * Read-only merchant details: the class has getters but no setters, so its fields keep defaults
 * unless set reflectively.
 */
package com.selveno.fastdoor.bean;

/**
 * The merchant a rider works for, from the login reply.
 */
public class Merchant {

	private String supplier_name;
	private String supplier_addr;
	private String supplier_mobile;
	/**
	 * Float keeps about seven significant digits, so a coordinate near 116 keeps roughly four to
	 * five decimals.
	 */
	private float supplier_lat;
	private float supplier_lng;

	public String getSupplier_name() {
		return supplier_name;
	}

	public String getSupplier_addr() {
		return supplier_addr;
	}

	public String getSupplier_mobile() {
		return supplier_mobile;
	}

	public float getSupplier_lat() {
		return supplier_lat;
	}

	public float getSupplier_lng() {
		return supplier_lng;
	}
}
