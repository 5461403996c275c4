/*
 * Action-bar tab listener that shows one fragment per tab. The first selection adds the fragment
 * to the content view, later selections reattach it, and deselection detaches it, so the same
 * fragment instance is kept between tab switches.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

public class FileSelectTabListener implements ActionBar.TabListener
{
	final FileSelect select;
	/**
	 * False until the first onTabSelected adds the fragment; after that, attach is used so the
	 * fragment is never added twice.
	 */
	private boolean added;
	
    private Fragment fragment;

    /**
     * Constructor used each time a new tab is created.
     *
     */
    public FileSelectTabListener(FileSelect fileSelect, Activity activity, Fragment fragment) {
    	this.select = fileSelect;
    	added=false;
        this.fragment = fragment;
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // User selected the already selected tab. Usually do nothing.
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        
    	if(!added){
        ft.add(android.R.id.content, fragment);
        added=true;
    	}
    	else
    	{
    		ft.attach(fragment);
    	}
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Detaching keeps the fragment in the manager, which is why the next selection can
        // reattach it.
        ft.detach(fragment);
    }
}
