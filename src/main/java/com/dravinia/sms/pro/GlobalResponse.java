package com.dravinia.sms.pro;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Keep stops shrinking from renaming fields; Gson matches the JSON keys by the SerializedName
 * values.
 */
@Keep
public final class GlobalResponse {

	@SerializedName("durum")
	@Expose
	public boolean durum;

	@SerializedName("mesaj")
	@Expose
	public String mesaj;

	/**
	 * obj and extra are untyped, so Gson fills them with maps, lists, strings, numbers or booleans
	 * as the JSON holds.
	 */
	@SerializedName("obj")
	@Expose
	public Object obj;
	
	@SerializedName("extra")
	@Expose
	public Object extra;

	/**
	 * @return The durum
	 */
	public final boolean getDurum() {
		return this.durum;
	}

	/**
	 * @param durum The durum
	 */
	public final void setDurum(boolean durum) {
		this.durum = durum;
	}

	/**
	 * @return The mesaj
	 */
	public final String getMesaj() {
		return this.mesaj;
	}

	/**
	 * @param mesaj The mesaj
	 */
	public final void setMesaj(String mesaj) {
		this.mesaj = mesaj;
	}

	/**
	 * @return The obj
	 */
	public final Object getObj() {
		return this.obj;
	}

	/**
	 * @param obj The obj
	 */
	public final void setObj(Object obj) {
		this.obj = obj;
	}
	
	/**
	 * @return The extra
	 */
	public final Object getExtra() {
		return this.extra;
	}
	
	/**
	 * @param extra The extra
	 */
	public final void setExtra(Object extra) {
		this.extra = extra;
	}
}
