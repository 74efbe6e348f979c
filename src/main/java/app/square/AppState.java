/*
 * Holds the current transaction's data as static fields, so every AppState instance and every
 * class reading the public flags share one copy. Instance setters and static setters both write
 * those statics. A few setters also copy the value into static fields of VoucherScreen or Result,
 * and those classes keep their own copies afterwards. reset clears nearly everything to null or
 * false and runs each time an AppState is constructed, so creating an instance wipes state that
 * other code set earlier. Any value that must survive has to be set after the new AppState() call.
 */
package app.square;

import com.quavinor.simpay.Result;
import com.quavinor.simpay.VoucherScreen;

public class AppState 
{	
    private static String deviceName = null;
    private static String endpoint = null;
    private static String firstName = null;
    private static String giftCode = null;
    private static String header = null;
    private static String invoiceId = null;
    private static String journalId = null;
    private static String keyword = null;
    private static String label = null;
    private static String merchant = null;
    private static String note = null;
    /**
     * Public static flags that any class can read or change directly without a setter; reset sets
     * each of them back to false.
     */
    public static boolean paid = false;
    public static boolean sessionOpen = false;
    public static boolean terminalOn = false;
    public static boolean printFlag = false;
    public static boolean voidFlag = false;
    public static boolean walletEnabled = false;
    public static boolean expired = false;
    public static boolean confirmed = false;
    public static boolean zeroAmount = false;
    public static boolean ready = false;
    public static boolean busy = false;
    private static String pin = null;
    private static String pinCode = null;
    private static String orderTag = null;

	/**
	 * reset does not touch accountKey, baseUrl or code.
	 */
	private static String accountKey;
	private static String baseUrl;
	private static String extraValue = null;
	private static String amountText;
	private static String batchId;
	private static String code;
	private static String fee;
	private static String grandTotal;
    private static String invoiceNo;
	private static String keyCode;
	private static String hostName;
	private static String jsonPayload;
	private static String memo;
	private static String nonce;
	private static String receiptNo;
	private static String sessionToken;
	private static String tip;
	private static String uuid;
	private static String voucher;
	private static String wallet;
	private static String cashier;
	private static String zone;
	private static String altLabel;
    private static String altTerminal;
    private static String footerText;
    private static String gatewayTag;
    private static String invoiceAlt;
    /**
     * YesNo starts as an empty string when the class loads, but reset sets it to null. After any
     * AppState is built, getYesNo therefore returns null until setYesNo is called.
     */
    private static String YesNo = "";
    private static String cardHolder;
    private static String email;
    private static String pinValue;
    private static String quantity;
    private static String hintText;
    private static String lastError;
    private static String orderRef;
    private static String displayName;

    /**
     * Because every field is static, this reset clears values set through any other instance or
     * static setter. The copies held by VoucherScreen and Result are not cleared.
     */
    public AppState(){
        reset();
    }
    /**
     * Assigns AppState and VoucherScreen before testing the text, so a null argument is stored in
     * both before equals throws NullPointerException. Result.extraValue changes only for text
     * other than "", "empty" and a single space: "A7" is copied, " " leaves Result's earlier
     * value, and two spaces are copied.
     */
    public static void setExtraValue(String extraValue) {
        AppState.extraValue = extraValue;
        VoucherScreen.extraValue = extraValue;
        if (!extraValue.equals("") && !extraValue.equals("empty")  && !extraValue.equals(" "))
            Result.extraValue = extraValue;
    }
    /**
     * An instance method, yet it writes the static field and VoucherScreen's copy, so the text is
     * visible without holding this object.
     */
    public void setFooterText(String footerText){
        AppState.footerText = footerText;
        VoucherScreen.footerText = footerText;
    }
    /**
     * Sets each field back to null or false, except accountKey, baseUrl and code. It then asks for
     * a garbage collection through System.gc, which the JVM may ignore.
     */
    public void reset(){
		amountText = null;
		batchId = null;
		cashier = null;
        displayName = null;
		fee = null;
		grandTotal = null;
		hostName = null;
        invoiceNo = null;
		jsonPayload = null;
		keyCode = null;
		lastError = null;
		memo = null;
		nonce = null;
		orderRef = null;
		email = null;
		pinValue = null;
		quantity = null;
		receiptNo = null;
		sessionToken = null;
		tip = null;
		uuid = null;
		voucher = null;
		wallet = null;
		extraValue = null;
		YesNo = null;
		zone = null;
        deviceName = null;
        endpoint = null;
        firstName = null;
        giftCode = null;
        header = null;
        invoiceId = null;
        journalId = null;
        keyword = null;
        label = null;
        merchant = null;
        note = null;
        paid = false;
        sessionOpen = false;
        printFlag = false;
        voidFlag = false;
        walletEnabled = false;
        terminalOn = false;
        orderTag = null;
        pin = null;
        pinCode = null;
        cardHolder = null;
        expired = false;
        confirmed = false;
        zeroAmount = false;
        footerText = null;
        altTerminal = null;
        altLabel = null;
        gatewayTag = null;
        hintText = null;
        invoiceAlt = null;
        ready = false;
        busy = false;
        System.gc();
    }
	/**
	 * Stores the voucher, then copies the shared static value into VoucherScreen.
	 */
	public void setVoucher(String voucher) {
		this.voucher = voucher;
		VoucherScreen.voucher = this.voucher;
	}			
	/**
	 * The VoucherScreen copy is set only here, so a later reset nulls AppState's uuid but not
	 * VoucherScreen's.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
		VoucherScreen.uuid = this.uuid;
	}
    /**
     * Static getters like this one can be called without an instance, unlike most getters below,
     * though all read the same shared fields.
     */
    public static String getLabel(){
        return label;
    }
	public static String getExtraValue() {
		return extraValue;
	}
	public static void setAltTerminal(String altTerminal) {
		AppState.altTerminal = altTerminal;
	}
	public static void setGatewayTag(String gatewayTag) {
		AppState.gatewayTag = gatewayTag;
	}
	public static void setInvoiceAlt(String invoiceAlt) {
		AppState.invoiceAlt = invoiceAlt;
	}
	public static String getNote() {
		return note;
	}
    public static String getGatewayTag() {
        return gatewayTag;
    }
	public static void setAltLabel(String altLabel) {
		AppState.altLabel = altLabel;
	}
	public static String getInvoiceAlt() {
		return invoiceAlt;
	}
	public static String getAltLabel() {
		return altLabel;
	}
	public static String getMerchant() {
		return merchant;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	/**
	 * Setters from here on use this., but each target is static, so the assignment changes the
	 * value for every instance and for the static getters.
	 */
	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}
    public String getNonce() {
		return nonce;
	}
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	public String getAmountText() {
		return amountText;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getBatchId() {
		return batchId;
	}
	public String getCode() {
		return code;
	}
	public String getJsonPayload() {
		return jsonPayload;
	}
	public String getKeyCode() {
		return keyCode;
	}	
	public String getAccountKey() {
		return accountKey;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}				
	public void setYesNo(String YesNo) {
		this.YesNo = YesNo;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}				
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}    
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}        
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}        
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}			
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setWallet(String wallet) {
		this.wallet = wallet;
	}		
	public void setPinValue(String pinValue) {
		this.pinValue = pinValue;
	}		
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}
	public String getYesNo() {
		return YesNo;
	}	
	public void setHeader(String header) {
		this.header = header;
	}		
	public String getZone() {
		return zone;
	}	
	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}
	public String getFee() {
		return fee;
	}	
	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}		
	public String getGrandTotal() {
		return grandTotal;
	}	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}		
	public String getInvoiceNo() {
		return invoiceNo;
	}		
	public void setLabel(String label) {
		this.label = label;
	}		
	public String getHostName() {
		return hostName;
	}		
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}		
	public String getSessionToken() {
		return sessionToken;
	}		
	public void setNote(String note) {
		this.note = note;						
	}					
	public String getTip() {
		return tip;
	}									
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	public void setOrderRef(String OrderRef) {
		this.orderRef = OrderRef;
	}
	public String getWallet() {
		return wallet;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getPinValue() {
		return pinValue;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setCashier(String cashier) {
		this.cashier = cashier;
	}
	public String getEndpoint() {
		return endpoint;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getOrderRef() {
		return orderRef;
	}
	public void setLastError(String lastError) {
		this.lastError = lastError;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getEmail() {
		return email;
	}
	public void setCardHolder(String holder) {
		this.cardHolder = holder;
	}
	public String getCashier() {
		return cashier;
	}
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getQuantity() {
		return quantity;
	}
	/**
	 * Stores the text exactly as given; amounts here stay strings, with no parsing or validation.
	 */
	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}
	public String getVoucher() {
		return voucher;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public String getUuid() {
		return uuid;
	}
	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}
	public String getLastError() {
		return lastError;
	}
	/**
	 * Kept as the raw string; nothing in this class parses or checks the JSON.
	 */
	public void setJsonPayload(String jsonPayload) {
		this.jsonPayload = jsonPayload;
	}
	
}
