/*
 * Holds product-style properties and an item list that is built in memory and written out through
 * an ItemStore created from the mode. Only the two-argument constructor prepares both the list and
 * the store. addItem appends to the list, saveItems hands the whole list to the store, and
 * getItemAt and getItemByIndex read from the store rather than from the list. Every other method
 * is a plain getter or setter with no checks.
 */
package app.square;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's details, as the product file gives them, plus a named batch of item strings; item
 * storage and lookup go through an ItemStore.
 */
public class TransactionBatch {
    private String cardNumber;
    private String category;
    private String value;
    private String imagePath;
    private boolean hidden;
    private String name;
    private String web;
    private String squareCode;
    private String memo;
    /**
     * mode has no setter, so with the two-argument constructor getMode always matches the mode the
     * ItemStore was built with.
     */
    private int mode;
    private List<String> items = null;
    private String id;
    private String defaultAccount;
    private int status;
    private boolean active;
    private boolean locked;
    private ItemStore store;
    private boolean printed;
    private String terminalName;
    private boolean skipped;
    private String imageNumber;
    private boolean flagged;
    private String serverUrl;
    
    /**
     * Leaves items and store null, so addItem, saveItems, getItemAt and getItemByIndex throw
     * NullPointerException on an instance built this way. id, active and other unset fields
     * keep their Java defaults.
     */
    public TransactionBatch() {
    	items = null;
    	mode = 0;
    	locked = false;
        status = 0;
        printed = false;
        hidden = false;
        skipped = false;
        imageNumber = null;
        imagePath = null;
        flagged = false;
        // Both constructors set the same defaults here. defaultAccount can be changed later, but
        // serverUrl has no setter, so getServerUrl returns this constant for every instance.
        defaultAccount = "DEFAULT_ACCOUNT";
        serverUrl = "https://www.vendor.example";
    }
    
    /**
     * Starts with status 0, unlocked, not printed, hidden, skipped or flagged, and a new empty
     * list. active, id and the text fields other than name keep their Java defaults.
     */
    public TransactionBatch(String name, int mode) {
    	this.name = name;
    	this.mode = mode;
    	this.store = new ItemStore(this.mode);
    	this.status = 0;
    	this.locked = false;
        this.printed = false;
        this.items = new ArrayList<String>();
        this.hidden = false;
        this.skipped = false;
        this.imageNumber = null;
        this.imagePath = null;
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
    
    public void setImageNumber(String imageNumber) {
		this.imageNumber = imageNumber;
	} 
	
	/**
	 * Passes the list object itself to the store, including every item added since the last save.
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
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	} 
	
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setSquareCode(String squareCode) {
		this.squareCode = squareCode;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
		
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public void setWeb(String web) {
		this.web = web;
	}
    
	/**
	 * pos goes straight to the store, with no range check in this class.
	 */
	public String getItemAt(int pos) {
		return store.getItemAt(pos);
	}
	
	/**
	 * Calls the same store.getItemAt as getItemAt, so both return the same item for the same
	 * number.
	 */
	public String getItemByIndex(int idx) {
		return store.getItemAt(idx);
	}
	
	
	public String getCardNumber() {
		return cardNumber;
	}

	public String getCategory() {
		return category;
	}
    
	public String getValue() {
		return value;
	}
    
	public String getImagePath() {
		return imagePath;
	}
    
	public boolean isHidden() {
		return hidden;
	}
    
	public boolean isSkipped() {
		return skipped;
	}
    
	public String getImageNumber() {
		return imageNumber;
	}
    
	public int getStatus() {
		return status;
	}
    
	public String getDefaultAccount() {
		return defaultAccount;
	}
    
	public String getId() {
		return id;
	}
    
	public String getName() {
		return name;
	}
    
	public String getServerUrl() {
		return serverUrl;
	}
    
	public String getTerminalName() {
		return terminalName;
	}
    
	public String getSquareCode() {
		return squareCode;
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
	
	
	public String getWeb() {
		return web;
	}
	    
    /**
     * Appends duplicates and null as given. The store is not called here; saveItems is what passes
     * the list on.
     */
    public void addItem(String msg) {
    	items.add(msg);
    }
    
    public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
    
    public void setCategory(String category) {
		this.category = category;
	}
    
    public void setValue(String value) {
		this.value = value;
	}
    
    public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
    
    public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

    public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	
}
