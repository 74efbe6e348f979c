/*
 * Shows the reports menu and sends the user to the screen for the chosen report. onCreate builds
 * the list adapter from seven label strings. onCreateView inflates the screen, sets the
 * orientation, fills a matching label table and handles taps. Each tap stores a report code on
 * Result and usually passes the row's label to EnterTime as its title. It then retargets
 * MainActivity's shared intent, starts that screen and finishes the hosting activity. onResume
 * sends the app back to MainActivity when SaleFragment has no categories.
 */
package app.square;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavinor.simpay.Confirm;
import com.quavinor.simpay.EnterTime;
import com.quavinor.simpay.LoginScreen;
import com.quavinor.simpay.MainActivity;
import com.quavinor.simpay.ProductScreen;
import com.quavinor.simpay.Result;
import com.quavinor.simpay.SaleFragment;
import com.quavinor.simpay.VoucherScreen;
import com.technoprepay.uniquepos.R;

import java.util.List;

public class ReportsFragment extends Fragment {

	private ArrayAdapter<String> adapter;
	/**
	 * Holds one more label than the adapter shows. Indexes 0 to 6 follow the same order as
	 * rptArray, so labels[position] matches the tapped row's text.
	 */
	private final String [] labels =new String [8];

		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		String[] rptArray = new String[]{
				getString(R.string.Enday),
				getString(R.string.Sumry),
				getString(R.string.Dtail),
				getString(R.string.ID_DONATIONS),
				getString(R.string.Tips),
				getString(R.string.ID_FEES),
				getString(R.string.ID_reprint)
		};
		// A layoutMode of exactly "0" picks the normal row layout, and any other value picks the
		// larger one; a null layoutMode throws NullPointerException here.
		if(LoginScreen.layoutMode.equals("0")) 
			adapter = new ArrayAdapter<String>(getActivity(),
        		R.layout.myline,R.id.row_text, rptArray);            	
		else
			adapter = new ArrayAdapter<String>(getActivity(),
        		R.layout.myline_big,R.id.row_text, rptArray);            	
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.reports, null);
    	
		// Prefs is initialised here, before the click handler reads saved preferences from it.
		com.quavinor.simpay.Prefs.init(getActivity());
		
		TextView header = (TextView) v.findViewById(R.id.textView2);
		header.setBackgroundColor(Color.rgb(0,35,65));		
		header.setTextColor(Color.rgb(255,255,255));
		// The header is styled dark blue with white text but then hidden, and INVISIBLE still
		// keeps its space in the layout.
		header.setVisibility(View.INVISIBLE);
		
		if(LoginScreen.portraitMode) 
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
       		this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
		labels[0] = getString(R.string.Enday);
		labels[1] = getString(R.string.Sumry);
		labels[2] = getString(R.string.Dtail);
		labels[3] = getString(R.string.ID_DONATIONS);
		labels[4] = getString(R.string.Tips);
		labels[5] = getString(R.string.ID_FEES);
		labels[6] = getString(R.string.ID_reprint);
		labels[7] = getString(R.string.ID_TRANSACTIONS);
		
    	ListView lv1=(ListView) v.findViewById(R.id.myList);
    	lv1.setAdapter(adapter);
    	// Each time the view is built, the report type goes back to 0 until a row is tapped.
    	Result.setReportType(0);
        
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Set to "0" on every tap, before any branch runs.
					ProductScreen.productMode = "0";
					// shared navigation intent, retargeted for each report
					Intent rptDispatcher;
					// rptDispatcher is not a new Intent but MainActivity.sharedIntent itself.
					// setClass therefore changes the target for every holder of that object, and
					// any extras already on it go along.
					if(position==0)			
                	{	                		
						// Row 0 passes code 16 and goes straight to Result with no title. Rows 1
						// to 5 pass 15, 13, 72, 71 and 73 and open EnterTime first.
						Result.setReportType(16);
                		rptDispatcher = MainActivity.sharedIntent;
                		rptDispatcher.setClass(getActivity(), Result.class);
                		startActivity(rptDispatcher);
                		getActivity().finish();
                	}
					else if (position==1)
                	{
						Result.setReportType(15);
						EnterTime.setReportTitle(labels[position]);
                		rptDispatcher = MainActivity.sharedIntent;
                		rptDispatcher.setClass(getActivity(), EnterTime.class);		
                		startActivity(rptDispatcher);		
                		getActivity().finish();
                	}
					else if (position==2)
                	{
						Result.setReportType(13);		
						EnterTime.setReportTitle(labels[position]);
                		rptDispatcher = MainActivity.sharedIntent;
                		rptDispatcher.setClass(getActivity(), EnterTime.class);		
                		startActivity(rptDispatcher);		
                		getActivity().finish();
                	}
					
					else if (position==3)
                	{
						Result.setReportType(72);
						EnterTime.setReportTitle(labels[position]);
                		rptDispatcher = MainActivity.sharedIntent;
                		rptDispatcher.setClass(getActivity(), EnterTime.class);		
                		startActivity(rptDispatcher);		
                		getActivity().finish();
                	}
						else if (position==4)
                    	{
							Result.setReportType(71);
							EnterTime.setReportTitle(labels[position]);
                    		rptDispatcher = MainActivity.sharedIntent;
                    		rptDispatcher.setClass(getActivity(), EnterTime.class);		
                    		startActivity(rptDispatcher);		
                    		getActivity().finish();
                    	}						
						else if (position==5)
                    	{
							Result.setReportType(73);
							EnterTime.setReportTitle(labels[position]);
                    		rptDispatcher = MainActivity.sharedIntent;
                    		rptDispatcher.setClass(getActivity(), EnterTime.class);		
                    		startActivity(rptDispatcher);		
                    		getActivity().finish();
                    	}							
						else if (position==6)
                         {
							// Row 6 sets no report code. It raises the reprint flag and opens
							// VoucherScreen, setting the class through the application context.
							com.quavinor.simpay.Prefs.reprintRequested = true;
                		rptDispatcher = MainActivity.sharedIntent;
                		rptDispatcher.setClass(getActivity().getApplicationContext(), VoucherScreen.class);		
                		getActivity().startActivity(rptDispatcher);		
                		getActivity().finish();
                	}							
					
					
					else
                    {		
                    	String serverURL = com.quavinor.simpay.Prefs.pref(getActivity(),"serverURL", "", true);
                    	String keyBTCPayStore = com.quavinor.simpay.Prefs.pref(getActivity(),"keyBTCPayStore", "", true);
                		final String baseURL = "https://" + serverURL + "/stores/" + keyBTCPayStore + "/invoices";
                		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseURL));
                		startActivity(browserIntent);		
                	}
                }
            });
    	
        return v;
    }
	
	@Override
	public void onResume(){
		super.onResume();
		Log.d("JCV2", "shoudl we reload 2?"+Confirm.paymentType);

		// With no categories loaded, the app restarts from MainActivity, clearing the activities
		// above it, and finishes SaleFragment.mActivity, which must not be null here.
		List<MenuCategory> categories = SaleFragment.categories;
		// null is tested before isEmpty so the second check cannot throw; both cases run the same
		// restart.
		if(categories == null ){
			Log.d("JCV", "salefragment EMPTYb!!!! [**********************");
			startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			SaleFragment.mActivity.finish();
		} 
		else if(categories.isEmpty()){
			Log.d("JCV", "salefragment EMPTY!!!! [3**********************");
			startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));    		
			SaleFragment.mActivity.finish();
		}
		else {
			// Logs the whole category list through its toString when categories are present.
			Log.d("JCV2", "Cat3 ?= Not Empty 3"+SaleFragment.categories.toString());
		}
	}

}
