/*
 * Adds indicator values to a TradeRecord, so one object carries a bar's record data and every line
 * a K-line chart may draw for it. Each value is a plain float stored exactly as given: nothing
 * here computes, checks or links them. A value that is never set reads as 0 and cannot be told
 * apart from a real zero.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 一根K线及其各项指标值
 */
public class KlineBar extends TradeRecord {

	/**
	 * A float holds whole numbers exactly only up to 16777216, so a count such as 123456789 would
	 * be kept as 123456792.
	 */
	private float floatShares;
	/**
	 * The price averages and the volume averages below come in matching 5, 10 and 20 sets. Each is
	 * set by its own call, so updating ma5 leaves volMa5 unchanged.
	 */
	private float ma5;
	private float ma10;
	private float ma20;
	private float volMa5;
	private float volMa10;
	private float volMa20;
	/**
	 * dif, dea and macd are three separate values; this class never derives macd from the other
	 * two.
	 */
	private float dif;
	private float dea;
	private float macd;
	/**
	 * The three KDJ lines are stored independently, and nothing here keeps J in step with K and D.
	 */
	private float kdjK;
	private float kdjD;
	private float kdjJ;
	/**
	 * The numbered RSI and WR lines are kept only in the order the caller assigns them; the
	 * numbers carry no period of their own in this class.
	 */
	private float rsi1;
	private float rsi2;
	private float rsi3;
	private float wr1;
	private float wr2;
	private float cci;
	/**
	 * Each indicator from psy through vrMa is paired with its own Ma field. A pair is filled by
	 * two separate calls, so a caller that updates only the line leaves a stale average beside it.
	 */
	private float psy;
	private float psyMa;
	private float asi;
	private float asiMa;
	private float obv;
	private float obvMa;
	private float roc;
	private float rocMa;
	private float vr;
	private float vrMa;
	/**
	 * pdi, mdi, adx and adxr form one group, and each of the four is set on its own.
	 */
	private float pdi;
	private float mdi;
	private float adx;
	private float adxr;
	/**
	 * dmaDif and dmaAma are stored as a pair; dynamicMa is a separate value that is not tied to
	 * them.
	 */
	private float dmaDif;
	private float dmaAma;
	private float dynamicMa;
	private float trix;
	private float trixMa;
	private float ar;
	private float br;
	/**
	 * cr has four companion averages, crMa1 to crMa4, rather than one, so filling a bar's CR
	 * values takes five setter calls.
	 */
	private float cr;
	private float crMa1;
	private float crMa2;
	private float crMa3;
	private float crMa4;
	private float emv;
	private float emvMa;
	private float wvad;
	private float wvadMa;
	private float mtm;
	private float mtmMa;
	/**
	 * The three band values are stored as given; nothing here checks that lower ≤ mid ≤ upper.
	 */
	private float bollUpper;
	private float bollMid;
	private float bollLower;

	public float getFloatShares() {
		return floatShares;
	}

	public float getMa5() {
		return ma5;
	}

	public void setMa5(float ma5) {
		this.ma5 = ma5;
	}

	public float getMa10() {
		return ma10;
	}

	public void setMa10(float ma10) {
		this.ma10 = ma10;
	}

	public float getMa20() {
		return ma20;
	}

	public void setMa20(float ma20) {
		this.ma20 = ma20;
	}

	public float getVolMa5() {
		return volMa5;
	}

	public void setVolMa5(float volMa5) {
		this.volMa5 = volMa5;
	}

	public float getVolMa10() {
		return volMa10;
	}

	public void setVolMa10(float volMa10) {
		this.volMa10 = volMa10;
	}

	public float getVolMa20() {
		return volMa20;
	}

	public void setVolMa20(float volMa20) {
		this.volMa20 = volMa20;
	}

	public float getDif() {
		return dif;
	}

	public void setDif(float dif) {
		this.dif = dif;
	}

	public float getDea() {
		return dea;
	}

	public void setDea(float dea) {
		this.dea = dea;
	}

	public float getMacd() {
		return macd;
	}

	public void setMacd(float macd) {
		this.macd = macd;
	}

	public float getKdjK() {
		return kdjK;
	}

	public void setKdjK(float kdjK) {
		this.kdjK = kdjK;
	}

	public float getKdjD() {
		return kdjD;
	}

	public void setKdjD(float kdjD) {
		this.kdjD = kdjD;
	}

	public float getKdjJ() {
		return kdjJ;
	}

	public void setKdjJ(float kdjJ) {
		this.kdjJ = kdjJ;
	}

	public float getRsi1() {
		return rsi1;
	}

	public void setRsi1(float rsi1) {
		this.rsi1 = rsi1;
	}

	public float getRsi2() {
		return rsi2;
	}

	public void setRsi2(float rsi2) {
		this.rsi2 = rsi2;
	}

	public float getRsi3() {
		return rsi3;
	}

	public void setRsi3(float rsi3) {
		this.rsi3 = rsi3;
	}

	public float getWr1() {
		return wr1;
	}

	public void setWr1(float wr1) {
		this.wr1 = wr1;
	}

	public float getWr2() {
		return wr2;
	}

	public void setWr2(float wr2) {
		this.wr2 = wr2;
	}

	public float getCci() {
		return cci;
	}

	public void setCci(float cci) {
		this.cci = cci;
	}

	public float getPsy() {
		return psy;
	}

	public void setPsy(float psy) {
		this.psy = psy;
	}

	public float getPsyMa() {
		return psyMa;
	}

	public void setPsyMa(float psyMa) {
		this.psyMa = psyMa;
	}

	public float getAsi() {
		return asi;
	}

	public void setAsi(float asi) {
		this.asi = asi;
	}

	public float getAsiMa() {
		return asiMa;
	}

	public void setAsiMa(float asiMa) {
		this.asiMa = asiMa;
	}

	public float getObv() {
		return obv;
	}

	public void setObv(float obv) {
		this.obv = obv;
	}

	public float getObvMa() {
		return obvMa;
	}

	public void setObvMa(float obvMa) {
		this.obvMa = obvMa;
	}

	public float getRoc() {
		return roc;
	}

	public void setRoc(float roc) {
		this.roc = roc;
	}

	public float getRocMa() {
		return rocMa;
	}

	public void setRocMa(float rocMa) {
		this.rocMa = rocMa;
	}

	public float getVr() {
		return vr;
	}

	public void setVr(float vr) {
		this.vr = vr;
	}

	public float getVrMa() {
		return vrMa;
	}

	public void setVrMa(float vrMa) {
		this.vrMa = vrMa;
	}

	public float getPdi() {
		return pdi;
	}

	public void setPdi(float pdi) {
		this.pdi = pdi;
	}

	public float getMdi() {
		return mdi;
	}

	public void setMdi(float mdi) {
		this.mdi = mdi;
	}

	public float getAdx() {
		return adx;
	}

	public void setAdx(float adx) {
		this.adx = adx;
	}

	public float getAdxr() {
		return adxr;
	}

	public void setAdxr(float adxr) {
		this.adxr = adxr;
	}

	public float getDmaDif() {
		return dmaDif;
	}

	public void setDmaDif(float dmaDif) {
		this.dmaDif = dmaDif;
	}

	public float getDmaAma() {
		return dmaAma;
	}

	public void setDmaAma(float dmaAma) {
		this.dmaAma = dmaAma;
	}

	public float getDynamicMa() {
		return dynamicMa;
	}

	public void setDynamicMa(float dynamicMa) {
		this.dynamicMa = dynamicMa;
	}

	public float getTrix() {
		return trix;
	}

	public void setTrix(float trix) {
		this.trix = trix;
	}

	public float getTrixMa() {
		return trixMa;
	}

	public void setTrixMa(float trixMa) {
		this.trixMa = trixMa;
	}

	public float getAr() {
		return ar;
	}

	public void setAr(float ar) {
		this.ar = ar;
	}

	public float getBr() {
		return br;
	}

	public void setBr(float br) {
		this.br = br;
	}

	public float getCr() {
		return cr;
	}

	public void setCr(float cr) {
		this.cr = cr;
	}

	public float getCrMa1() {
		return crMa1;
	}

	public void setCrMa1(float crMa1) {
		this.crMa1 = crMa1;
	}

	public float getCrMa2() {
		return crMa2;
	}

	public void setCrMa2(float crMa2) {
		this.crMa2 = crMa2;
	}

	public float getCrMa3() {
		return crMa3;
	}

	public void setCrMa3(float crMa3) {
		this.crMa3 = crMa3;
	}

	public float getCrMa4() {
		return crMa4;
	}

	public void setCrMa4(float crMa4) {
		this.crMa4 = crMa4;
	}

	public float getEmv() {
		return emv;
	}

	public void setEmv(float emv) {
		this.emv = emv;
	}

	public float getEmvMa() {
		return emvMa;
	}

	public void setEmvMa(float emvMa) {
		this.emvMa = emvMa;
	}

	public float getWvad() {
		return wvad;
	}

	public void setWvad(float wvad) {
		this.wvad = wvad;
	}

	public float getWvadMa() {
		return wvadMa;
	}

	public void setWvadMa(float wvadMa) {
		this.wvadMa = wvadMa;
	}

	public float getMtm() {
		return mtm;
	}

	public void setMtm(float mtm) {
		this.mtm = mtm;
	}

	public float getMtmMa() {
		return mtmMa;
	}

	public void setMtmMa(float mtmMa) {
		this.mtmMa = mtmMa;
	}

	public float getBollUpper() {
		return bollUpper;
	}

	public void setBollUpper(float bollUpper) {
		this.bollUpper = bollUpper;
	}

	public float getBollMid() {
		return bollMid;
	}

	public void setBollMid(float bollMid) {
		this.bollMid = bollMid;
	}

	public float getBollLower() {
		return bollLower;
	}

	public void setBollLower(float bollLower) {
		this.bollLower = bollLower;
	}

}
