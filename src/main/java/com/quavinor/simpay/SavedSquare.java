package com.quavinor.simpay;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.square.ImageFile;
import app.square.ImageFolder;
import app.square.ProductAdapter;
import app.square.ProductFileHandler;
import app.square.TransactionBatch;

import com.technoprepay.uniquepos.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SavedSquare extends Activity{
 
	public static String selectedImagePath = "";
	public static String selectedWeb = "";
	public static String selectedSquareCode = "";
	public static String selectedCardNumber = "";
	private static String productFileXml = "";
	
	private static GridView gridView = null;
	private TextView  titleView = null;
	public Button plusButton;
	public static List<TransactionBatch> products = null; 
    
	List<HashMap<String, Object>> items = null;
    SimpleAdapter adapter = null;
    Bundle savedState = null;
	
    /**
     * Turns each matched batch into one grid tile map. Every tile keeps the path, web, square code
     * and card number so a click can pass them on.
     */
    private List<HashMap<String, Object>> buildItems(List<TransactionBatch> matchedProducts, String last, String last2, String last3) {
		
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		
		for (TransactionBatch product : matchedProducts) {
			
			String imageNumber = product.getImageNumber();
			String origimagepath = product.getImagePath();
			// Skips 27 characters counted from where "nodleminer" starts in the path. If the name
			// is absent, indexOf gives -1 and the cut starts at 26. A name too short for the cut
			// gives no tile.
			if (origimagepath.length() < origimagepath.indexOf("nodleminer")+27)
				continue;
			String apath = origimagepath.substring(origimagepath.indexOf("nodleminer")+27);
			// The price is the text between the second character and ".JPG", in any case; a path
			// with no price before ".JPG" gives no tile. For example, "X12.5.JPG" gives "12.5",
			// and the label becomes "name\n$12.50".
			int priceEnd = apath.toUpperCase().indexOf(".JPG");
			if (priceEnd < 1)
				continue;
			String priceText = apath.substring(1, priceEnd);
			String itemText =  product.getName() + "\n" + "$"+priceText+"0";
			
			HashMap<String, Object> item = new HashMap<String, Object>();
		    int itemImage=0;
		    
			if (imageNumber.equals("0")) {
		    	
			    // An image value of -1 marks a text-only tile.
			    item.put("image", -1);
				item.put("itemText", itemText);
				item.put("itemTextShow", itemText);
				item.put("backGround", "blue");
				
				item.put("imagepath", origimagepath);
				item.put("web", product.getWeb());
				item.put("squarecode", product.getSquareCode());
				item.put("cardnumber", product.getCardNumber());

			} else {
				
				// The image number must be a non-negative integer string. Anything else throws
				// here or when the icon table is indexed.
				int imagenumber=Integer.parseInt(imageNumber);
				//if within range of images, use icons
				if ( imagenumber<=Prefs.productImages.length-1 ) {
					itemImage = Prefs.productImages[imagenumber];
				    item.put("image", itemImage);
					// A null itemText leaves only the icon on the tile. itemTextShow still carries
					// the label.
					item.put("itemText", null);
					item.put("itemTextShow", itemText);
					item.put("backGround", "blue");
					
					item.put("imagepath", origimagepath);
					item.put("web", product.getWeb());
					item.put("squarecode", product.getSquareCode());
					item.put("cardnumber", product.getCardNumber());
				} else { //otherwise show the text instead of an icon
					
				    item.put("image", -1);
					item.put("itemText", itemText);
					item.put("itemTextShow", itemText);
					item.put("backGround", "blue");
					item.put("imagepath", origimagepath);
					item.put("web", product.getWeb());
					item.put("squarecode", product.getSquareCode());
					item.put("cardnumber", product.getCardNumber());
				}
			}

			list.add(item);
		}
		return list;
	}
	
	/**
	 * Scans the media store for images under "nodleminer" and pairs each one with the parsed
	 * products. Returns an empty list when no image matched.
	 */
	private List<HashMap<String, Object>> loadImages(String productXml, String filter) {
		
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		List<String> names = new ArrayList<String>();
		List<TransactionBatch> matchedProducts = new ArrayList<TransactionBatch>();
		
		String last = null;
 		String last2 = null;
    	String last3 = null;
		
		
		ArrayList<ImageFolder> picFolders=new ArrayList<ImageFolder>();
		ArrayList<String> foldersAdd=new ArrayList<String>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		  
	    //Define a cursor to run through all image files 
        String[] projection = { MediaStore.Images.Media.DATA,  
		   		                 MediaStore.Images.Media.DISPLAY_NAME,
		   		                 MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		   		                 MediaStore.Images.Media.BUCKET_ID  };
		   	     
        
        ContentResolver cr = SavedSquare.this.getContentResolver(); 
        Cursor cur = cr.query(mImageUri, projection, null, null, null);
		
        try {
			
			// With a null or empty cursor, the first getString below throws. The catch then ends
			// the scan with no folders recorded.
			if(cur!=null)
				cur.moveToFirst();
			
			do
			{		
				ImageFolder pic=new ImageFolder();
				
				//getting all available named folders, but adding only unique named folder paths
				String displayName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
				String folderName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));			
				String dataValue = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				
				if ("nodleminer".equals(folderName)) {
					
					// Keeps the path up to and including the last "nodleminer/". For example,
					// "/sdcard/nodleminer/a.jpg" gives "/sdcard/nodleminer/".
					String folderPath=dataValue.substring(0,dataValue.lastIndexOf(folderName+"/"))+folderName+"/";
					
					// Only the first image of a folder creates an entry. Later images update its
					// picture path and count.
					if (!foldersAdd.contains(folderPath)){
						
						foldersAdd.add(folderPath);
						
    					pic.setPath(folderPath);
						pic.setFolderName(folderName);
						pic.setPicturePath(dataValue);  
						//adding first image to count later
						pic.addPicture();
						
						picFolders.add(pic);
					}
					//otherwise, adding previously created object
					else {
						
						 for(int i=0; i<picFolders.size();i++){
							 if (picFolders.get(i).getPath().equals(folderPath)) {
							      picFolders.get(i).setPicturePath(dataValue);
							      //counting every next image
							      picFolders.get(i).addPicture();
							 }	
						}					
					}		
				}		
			}
			while(cur.moveToNext());
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}

        for(int i=0;i<picFolders.size();i++){		  
        	Log.d("picture folders",picFolders.get(i).getFolderName()+" and path = "
					+picFolders.get(i).getPath()+" "+picFolders.get(i).getPicturePath() );
	    }

 		Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		  
	    //Define a cursor to run through the image files in the nodleminer folders
        
			 ContentResolver cr3 = SavedSquare.this.getContentResolver(); 
			 
			 // The LIKE pattern matches any path containing "nodleminer", not just that bucket
			 // name.
			 String[] selectionArg={"%nodleminer%"};
			 Cursor cur3 = cr3.query(allImagesUri, projection, "_data like ? ", selectionArg, null);
			 
			 try {
				
				 cur3.moveToFirst();

				 do
					{				
						ImageFile imageFile=new ImageFile();	
				        boolean found = false;
						String displayName = cur3.getString(cur3.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
						String dataValue = cur3.getString(cur3.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						imageFile.setName(displayName);
						imageFile.setPath(dataValue);
						
						// The 13th character of the display name decides the mark: 'S' means
						// marked. A shorter name is not marked.
						char c = displayName.length() > 12 ? displayName.charAt(12) : ' ';
						
						TransactionBatch p = null;
			           
               			// A null product list throws here, and the scan stops with nothing added.
               			for (TransactionBatch t : products) {
           					
               				last = t.getName();
                    		p = t;
                    
                    		// Only a product, not hidden, whose ID is in the picture's name sets found.
                    		if ( !t.isHidden() ) {
                    	
               					//skip products whose ID is not part of the picture's name
               					if ( !cur3.getString(cur3.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).contains(t.getId())) 
               						continue;

               					TransactionBatch newP = new TransactionBatch();
                            	if (c == 'S')
                            		newP.setFlagged(true);
                            	else 
                                	newP.setFlagged(false);

                            	newP.setCategory(t.getCategory());
               					newP.setWeb(t.getWeb());
               					newP.setSquareCode(t.getSquareCode());
               					newP.setCardNumber(t.getCardNumber());
               					newP.setId(t.getId());
                           		newP.setValue(t.getValue());
                           		newP.setStatus(t.getStatus());
                           		newP.setName(t.getName());
                           		newP.setImagePath(cur3.getString(cur3.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
               					newP.setImageNumber(t.getImageNumber());
               					matchedProducts.add(newP);
               					names.add(newP.getName());
               					found = true;
                    		}
               			}
               			
               			if (!found ) {

               				TransactionBatch newP = new TransactionBatch();
               				newP.setCategory("Unknown");
               				newP.setWeb("Unknown");
               				newP.setSquareCode("Unknown");
               				newP.setCardNumber("Unknown");
                   			newP.setId("Unknown");
               				if (c == 'S')
                            	newP.setFlagged(true);
                            else 
                                newP.setFlagged(false);

               				
               			   // p is the last product iterated. With an empty product list, p is
               			   // null and the tile takes no value or status.
               			   if (p != null) {
               			   	   newP.setValue(p.getValue());
               			   	   newP.setStatus(p.getStatus());
               			   }
                       	   newP.setName("Unknown");               				
               			   newP.setImagePath(cur3.getString(cur3.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
           				   // This image number goes through the range check in buildItems. It
           				   // gives an icon only if Prefs.productImages has more than 60 entries;
           				   // otherwise the tile shows text.
           				   newP.setImageNumber("60"); 						
               				matchedProducts.add(newP);
               				names.add("Unknown");	
               			}						
						
					}
					while(cur3.moveToNext());
	  
			 } catch (Exception e) {
					e.printStackTrace();
			 } finally {
					if (cur3 != null)
						cur3.close();
			 }	
				
		//if no squares are found on the file system, return the empty list

		if (names.isEmpty() )
			return list;
	    
	    list = buildItems(matchedProducts, last, last2, last3);
	    return list;
	}

	
	/**
	 * Returns null only if the parser cannot be created. Once parsing starts, the list is returned
	 * even if parsing throws partway.
	 */
	private static List<TransactionBatch> parseProducts(String products) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		ArrayList<TransactionBatch> prodList = null;
		try {
			sp = spf.newSAXParser();
			XMLReader xr=sp.getXMLReader();
			prodList = new ArrayList<TransactionBatch>();
			ProductFileHandler pHandler=new ProductFileHandler(prodList);
			xr.setContentHandler(pHandler);
			InputSource is=new InputSource(new StringReader(products));

			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return prodList;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Prefs.init(this);
		if (LoginScreen.layoutMode.equals("0"))
			this.setContentView(R.layout.savedproductsscreen);
		else
			this.setContentView(R.layout.savedproductsscreen);
		
	
		titleView=(TextView)this.findViewById(R.id.textView2);
  	    titleView.setBackgroundColor(Color.rgb(0x00, 0x23, 0x41));
  		titleView.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
  		titleView.setText(this.getString(R.string.evoucherTitle));
  		titleView.setVisibility(View.VISIBLE);
  		
  		plusButton=(Button)findViewById(R.id.Plus);
        plusButton.setVisibility(View.VISIBLE);
	  
  		//reset the amount entry modes
		EnterAmount.modifyMode=false;
		EnterAmount.repeatMode=false;
		
		gridView = (GridView) this.findViewById(R.id.gridView1);
		
		
		productFileXml = Prefs.readProductFile(this,true,null);
		// If the closing tag is missing, productsPos is -1 and only the first 13 characters are
		// kept.
		int productsPos = productFileXml.indexOf("</ProductFile>");
		String prods = productFileXml.substring(0, productsPos+14); //keep everything up to and including the closing tag

		products = parseProducts(prods);
		
		//list all the images on file system;
		items = loadImages(prods, "all");


		adapter = new ProductAdapter(this, items, R.layout.mttestgridsavedprod,  
			    new String[] { "itemText","image","backGround" }, 
			    new int[] { R.id.itemText, R.id.itembutton});


		
        plusButton.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v)
			{

				Bundle bundle = new Bundle();
				bundle.putShort("where", (short)0);
				// The Intent held in MainActivity.sharedIntent is retargeted in place rather than built
				// anew. Extras put on it here stay with later uses of that object.
				Intent intent = MainActivity.sharedIntent;
				intent.setClass(SavedSquare.this, NewMainScreen.class);
				intent.putExtras(bundle);
		    	startActivity(intent);
				finish();
       

			}
        });

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent,  View v, int arg2,
					long arg3) {
				
				HashMap<String, Object> selectedItem  = (HashMap<String, Object>)parent.getItemAtPosition(arg2);
				// The selection is handed to the next screen through these static fields, not
				// through intent extras.
				selectedImagePath = (String)selectedItem.get("imagepath");
				selectedWeb = (String)selectedItem.get("web");
				selectedSquareCode = (String)selectedItem.get("squarecode");
				selectedCardNumber = (String)selectedItem.get("cardnumber");
				

				Intent intent = MainActivity.sharedIntent;
				intent.setClass(SavedSquare.this, ShowLast20Square.class);
				startActivity(intent);
				finish();

			}	
		});

   }

	

   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Returning true for every key keeps all keys, not only back, from default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {  //back acts like the plus button

			plusButton.performClick();
		}
	return true;	
   	
   }
}
