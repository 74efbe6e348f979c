package app.square;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-owner batch of item strings plus transaction details; item storage and lookup go through an
 * ItemStore.
 */
public class TransactionBatch {
    private String message;
    private String reference;
    private String hash;
    private String tipAmount;
    private boolean online;
    private String ownerName;
    private String accountNumber;
    private String phone;
    private String memo;
    private int mode;
    private List<String> items = null;
    private String gateway;
    private String defaultAccount;
    private int status;
    private boolean active;
    private boolean locked;
    private ItemStore store;
    private boolean printed;
    private String terminalName;
    private boolean skipped;
    private String signature;
    private boolean flagged;
    private String serverUrl;
    
    /**
     * Leaves items and store null, so addItem, saveItems, getItemAt and getItemByIndex throw
     * NullPointerException on an instance built this way. gateway, active and other unset fields
     * keep their Java defaults.
     */
    public TransactionBatch() {
    	items = null;
    	mode = 0;
    	locked = false;
        status = 0;
        printed = false;
        online = false;
        skipped = false;
        signature = null;
        tipAmount = null;
        flagged = false;
        defaultAccount = "DEFAULT_ACCOUNT";
        serverUrl = "https://www.vendor.example";
    }
    
    /**
     * The only constructor that creates the item list and the store. The store is built with this
     * mode, and with no mode setter the pairing holds for the life of the batch.
     */
    public TransactionBatch(String ownerName, int mode) {
    	this.ownerName = ownerName;
    	this.mode = mode;
    	this.store = new ItemStore(this.mode);
    	this.status = 0;
    	this.locked = false;
        this.printed = false;
        this.items = new ArrayList<String>();
        this.online = false;
        this.skipped = false;
        this.signature = null;
        this.tipAmount = null;
        this.flagged = false;
        this.defaultAccount = "DEFAULT_ACCOUNT";
        this.serverUrl = "https://www.vendor.example";
    }
    
    public void setPrinted(boolean printed) {
		this.printed = printed;
	}
    
    public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}
    
    public void setSignature(String signature) {
		this.signature = signature;
	} 
	
	/**
	 * Passes the whole current list to the store in one call.
	 */
	public void saveItems() {
		store.saveItems(items);
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setDefaultAccount(String defaultAccount) {
		this.defaultAccount = defaultAccount;
	}		
	
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	} 
	
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setPhone(String to) {
		this.phone = to;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
		
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
    
	public String getItemAt(int pos) {
		return store.getItemAt(pos);
	}
	
	public String getItemByIndex(int idx) {
		return store.getItemAt(idx);
	}
	
	
	public String getMessage() {
		return message;
	}

	public String getReference() {
		return reference;
	}
    
	public String getHash() {
		return hash;
	}
    
	public String getTipAmount() {
		return tipAmount;
	}
    
	public boolean isOnline() {
		return online;
	}
    
	public boolean isSkipped() {
		return skipped;
	}
    
	public String getSignature() {
		return signature;
	}
    
	public int getStatus() {
		return status;
	}
    
	public String getDefaultAccount() {
		return defaultAccount;
	}
    
	public String getGateway() {
		return gateway;
	}
    
	public String getOwnerName() {
		return ownerName;
	}
    
	public String getServerUrl() {
		return serverUrl;
	}
    
	public String getTerminalName() {
		return terminalName;
	}
    
	public String getPhone() {
		return phone;
	}
    
	public boolean isLocked() {
		return locked;
	}
		
	public int getMode() {
		return mode;
	}
	
	
	public String getMemo() {
		return memo;
	}
	
	
	public String getAccountNumber() {
		return accountNumber;
	}
	    
    /**
     * Accepts any string, including duplicates and null, with no checking.
     */
    public void addItem(String msg) {
    	items.add(msg);
    }
    
    public void setMessage(String message) {
		this.message = message;
	}
    
    public void setReference(String reference) {
		this.reference = reference;
	}
    
    public void setHash(String hash) {
		this.hash = hash;
	}
    
    public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}
    
    public void setOnline(boolean online) {
		this.online = online;
	}

    public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	
}
