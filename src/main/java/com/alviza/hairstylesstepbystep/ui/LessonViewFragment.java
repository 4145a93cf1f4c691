/*
 * Shows one hairstyle lesson in a WebView, either from an archive saved on the device or from its
 * online URL. onCreate queries the favorites and downloads providers to set isFavorite and
 * filePath, and builds the lesson's folder; onCreateView then uses filePath to pick the source. On
 * the first finished online load, the web client records a downloads row and saves an archive,
 * after which the copy on disk is used. The options menu adds or removes the favorites row and
 * opens the text-size dialog. onCreate must run before onCreateView and onStart because it creates
 * textUtil and sets filePath.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alviza.hairstylesstepbystep.DownloadedHairStyleProvider;
import com.alviza.hairstylesstepbystep.FavoriteHairStyleProvider;
import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.TextUtil;
import com.alviza.hairstylesstepbystep.WebArchiveReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LessonViewFragment extends Fragment {
	//the fragment initialization parameters
	public static final String ARG_LESSON_URL = "com.alviza.hairstylesstepbystep.lesson_url";
	public static final String ARG_LESSON = "com.alviza.hairstylesstepbystep.lesson";
	public static final String ARG_MAIN_URL = "com.alviza.hairstylesstepbystep.main_url";
	public static final String ARG_CATEGORY_FOLDER ="com.alviza.hairstylesstepbystep.category_folder";
	public static final String ARG_LESSON_FILE = "com.alviza.hairstylesstepbystep.lesson_file";
	public static final String ARG_TITLE = "com.alviza.hairstylesstepbystep.title";
	public static final String ARG_URL_PREVIEW = "com.alviza.hairstylesstepbystep.url_preview";

	private boolean isFavorite;
	private boolean isDownloaded;
    MenuItem mActionBarProgressItem;
	/**
	 * Archive path without its extension; null means no saved copy yet, and "" marks a failed load
	 * so that page is not saved.
	 */
	private String filePath;
	/**
	 * Read only by the web clients; MyWebClient uses it to allow a single cached retry.
	 */
	private boolean attemptToReConnect = true;
	private int errorCount = 0;
	private File dir;
	private SharedPreferences mSettings;
	/**
	 * Stored with each downloads row and used to filter them, so a copy saved under one extension
	 * is not found under the other.
	 */
	private String currentExtension;
	private TextUtil textUtil;
    
    WebView mWebView;
	
	public LessonViewFragment()
	{
	}
	
	/**
	 * ARG_LESSON is the URL loaded online and stored as url_description; ARG_LESSON_URL is the
	 * suffix that provider queries match against.
	 */
	public static LessonViewFragment newInstance(String title, String lesson,String urlPreview,
			String categoryFolder , String lessonFile ,String mainUrl, String lessonUrl) {
		
        LessonViewFragment f = new LessonViewFragment();
        
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL_PREVIEW, urlPreview);
        args.putString(ARG_LESSON, lesson);
        args.putString(ARG_CATEGORY_FOLDER, categoryFolder);
        args.putString(ARG_LESSON_FILE, lessonFile);
        args.putString(ARG_MAIN_URL, mainUrl);
        args.putString( ARG_LESSON_URL, lessonUrl);
        f.setArguments(args);
        return f;
        
    }
	
	@Override
	public void onStart() 
	{
		super.onStart();

		// The cast requires the host to be a LessonViewActivity.
		if (getArguments() != null) 
		((LessonViewActivity)getActivity()).getSupportActionBar().setTitle(getArguments().getString(ARG_TITLE));

        // Applies the text size again each time the fragment returns to the screen.
        if(mWebView!=null) textUtil.setTextSize(mWebView,getContext());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // KitKat and later save and load .mht archives directly; older versions use .xml archives
        // read through WebArchiveReader.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
        	currentExtension = ".mht";
        else 	
        	currentExtension = ".xml";

		Cursor c = getActivity().getContentResolver().query(FavoriteHairStyleProvider.FAVORITE_CONTENT_URI,
                new String[] {"_id"}, "url_description LIKE ?", new String[] {"%" + getArguments().getString(ARG_LESSON_URL)}, null);

        if (c.getCount() > 0) isFavorite = true;
        else isFavorite = false;
        
        c.close();


        String lessonPath;

        File externalDir = Environment.getExternalStorageDirectory();
        //setup lesson dir (if none exists)
        if(isFavorite){
            String lessonUrl = getArguments().getString(ARG_LESSON_URL);
            // Uses the lesson URL up to its last '/', so "braids/lesson7/page.html" gives
            // "braids/lesson7"; a URL with no '/' makes substring throw.
            lessonPath = lessonUrl.substring(0,lessonUrl.lastIndexOf('/'));
        }
        else{
            // For example, folder "braids" and file "7" give "braids/lesson7/".
            lessonPath = getArguments().getString(ARG_CATEGORY_FOLDER) + "/lesson" + getArguments().getString(ARG_LESSON_FILE) + "/";
        }
        // Lesson folder under external storage in
        // Android/data/<package>/lessons_hairstyles/<lessonPath>.
        dir = new File(externalDir.getAbsolutePath() +File.separator +"Android" + File.separator + "data" +File.separator+ getActivity().getPackageName() + "/lessons_hairstyles/" + lessonPath);
        // Created with any missing parents so the later saveWebArchive call has a folder to write
        // into.
        if(!dir.exists()) dir.mkdirs();

		Cursor c2 = getActivity().getContentResolver().query(DownloadedHairStyleProvider.DOW_CONTENT_URI,
	                new String[] {"path_description"}, "url_description LIKE ? AND extention = ?",
	                new String[] {"%" + getArguments().getString(ARG_LESSON_URL), currentExtension}, null);
		
	        if (c2.getCount() > 0) {
                c2.moveToFirst();
                // Only the first matching row is used when several exist.
                filePath = c2.getString(c2.getColumnIndex("path_description"));
                isDownloaded = true;
            }
	        else{
                filePath = null;
                isDownloaded = false;
            }
	        c2.close();
		
		setHasOptionsMenu(true);
        textUtil = new TextUtil(getContext());
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

    public void setFontSize(int size){
        if(mWebView!=null){
            textUtil.setTextSize(mWebView,size,getContext());
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_leson_view, container, false);

		mWebView = rootView.findViewById(R.id.webView);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setAppCacheEnabled(false);

        textUtil.setTextSize(mWebView,getContext());

        // With no saved copy, the lesson loads online and MyWebClientInet saves it when the page
        // finishes.
        if(filePath==null ){
            mWebView.setWebViewClient(new MyWebClientInet());
            mWebView.loadUrl(getArguments().getString(ARG_LESSON));
        }
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            File f = new File(filePath+currentExtension);
            // A row whose file is gone is deleted and filePath reset to null, so the online load
            // that follows saves a fresh copy.
            if(f.exists() && f.isFile()) {
                mWebView.setWebViewClient(new MyWebClientInet());
                mWebView.loadUrl("file://" + filePath + currentExtension);
            }
            else{
                getActivity().getContentResolver().delete(DownloadedHairStyleProvider.DOW_CONTENT_URI,
                        "url_description LIKE ? AND extention = ?",
                        new String[] {"%" + getArguments().getString(ARG_LESSON_URL), currentExtension});
                filePath = null;
                mWebView.setWebViewClient(new MyWebClientInet());
                mWebView.loadUrl(getArguments().getString(ARG_LESSON));
            }
        }
        else {
		  try {
              FileInputStream fis = new FileInputStream(filePath+ currentExtension);
              // On older versions the archive is parsed by WebArchiveReader; its onFinished
              // callback installs the normal client through continueWhenLoaded.
              WebArchiveReader reader = new WebArchiveReader(){
                  @Override
                  public void onFinished(WebView webview){
                      continueWhenLoaded(webview);
                  }
                };
              // The archive is loaded only when readWebArchive reports success. Otherwise the
              // catch below falls back to the online copy.
              if (reader.readWebArchive(fis))
                  reader.loadToWebView(mWebView);
              else
                  throw new IOException("Unreadable archive " + filePath + currentExtension);
          } catch (IOException e) {
              e.printStackTrace();
              // Same recovery as the missing-file case: drop the downloads row, clear filePath and
              // load the lesson online.
              getActivity().getContentResolver().delete(DownloadedHairStyleProvider.DOW_CONTENT_URI,
                          "url_description LIKE ? AND extention = ?",
                          new String[] {"%" + getArguments().getString(ARG_LESSON_URL), currentExtension});
              filePath = null;
              mWebView.setWebViewClient(new MyWebClientInet());
              mWebView.loadUrl(getArguments().getString(ARG_LESSON));
          }
        }
		return  rootView;
	}

    /**
     * Runs after an archive has been loaded into the view, so later page events reach
     * MyWebClientInet.
     */
    void continueWhenLoaded(WebView webview){
        webview.setWebViewClient(new MyWebClientInet());
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.lessos_view, menu);

		mActionBarProgressItem = menu.findItem(R.id.actionProgressBarItem);

		// Relies on the favorite action being the second item of the inflated menu.
		if(isFavorite)
			menu.getItem(1).setIcon(R.drawable.favorite_star);
		else
			menu.getItem(1).setIcon(R.drawable.favorite_star_outline);
			
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();

        if(itemId == android.R.id.home){
			getActivity().onBackPressed();
			return true;
		}
        else if (itemId == R.id.action_change_text_size){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ChangeTextSizeFragment changeTextSizeFragment = ChangeTextSizeFragment.newInstance();
            // The dialog reaches this fragment through its target; setFontSize is what applies a
            // chosen size to the WebView.
            changeTextSizeFragment.setTargetFragment(this, 1);
            changeTextSizeFragment.show(fm, "changeTextSize");
            return true;
        }
        else if (itemId == R.id.action_put_favorite){
			// Removal uses the same suffix LIKE test on ARG_LESSON_URL as the query in onCreate.
			if(isFavorite){
				item.setIcon(R.drawable.favorite_star_outline);
				isFavorite = false;
				getActivity().getContentResolver().delete(FavoriteHairStyleProvider.FAVORITE_CONTENT_URI,
                        "url_description LIKE ?", new String[] {"%" + getArguments().getString(ARG_LESSON_URL)});
			}
			else{
				item.setIcon(R.drawable.favorite_star);
				isFavorite = true;
				// The new row stores the full lesson URL, its title and preview image URL.
				ContentValues v = new ContentValues();
			    
			    v.put("name", getArguments().getString(ARG_TITLE));
			    v.put("url_description", getArguments().getString(ARG_LESSON));
			    v.put("url_icon", getArguments().getString(ARG_URL_PREVIEW));
			    
	            getActivity().getContentResolver().insert(FavoriteHairStyleProvider.FAVORITE_CONTENT_URI, v);
			}			
		}
		return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Shows and hides the progress item, saves the first page that loads online, and passes every
	 * link to an external app.
	 */
	private class MyWebClientInet extends WebViewClient
	{

        @Override 
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Setting filePath to a non-null value keeps onPageFinished from saving the failed
			// page; the view is hidden instead of showing the error.
			filePath ="";
			if (attemptToReConnect) {
				attemptToReConnect = false;
			}
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
            // The progress item is null until the options menu has been created.
            if(mActionBarProgressItem!=null) mActionBarProgressItem.setVisible(true);
			
		}	
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);

            if(mActionBarProgressItem!=null) mActionBarProgressItem.setVisible(false);
			
			//save downloaded lessons
			if(filePath==null){ 
				try {
                    // The row is inserted before the archive is written; its path has no
                    // extension, which onCreateView adds back as filePath + currentExtension. With
                    // dir ".../braids/lesson7" and file "7", the path is ".../lesson7/7" and the
                    // archive is ".../lesson7/7.mht".
                    ContentValues v = new ContentValues();

                    v.put("name", getArguments().getString(ARG_TITLE));
                    v.put("url_description", getArguments().getString(ARG_LESSON));
                    //save path to folder
                    v.put("path_description", dir.toString()+File.separator+getArguments().getString(ARG_LESSON_FILE));
                    v.put("extention", currentExtension);

                    getActivity().getContentResolver().insert(DownloadedHairStyleProvider.DOW_CONTENT_URI, v);

                    view.saveWebArchive(dir.toString()+File.separator+getArguments().getString(ARG_LESSON_FILE)+currentExtension);
                    // Later finishes in this view, such as a reload, are not saved again.
                    filePath = dir.toString()+File.separator+getArguments().getString(ARG_LESSON_FILE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            // Passing true also removes the cached files on disk after every finished load.
            view.clearCache(true);
		}
		
        @Override
	     public boolean shouldOverrideUrlLoading(WebView view, String url)
	     {   
	          // Every navigation is handed to an external app. Returning true keeps the WebView
	          // itself from loading it, and a link that no app handles does nothing.
	          try {
	              startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	          } catch (ActivityNotFoundException e) {
	              e.printStackTrace();
	          }
	          return true;
	     }       

		
	}
	/**
	 * On its first error it reloads the lesson with LOAD_CACHE_ELSE_NETWORK; later errors hide the
	 * view.
	 */
	private class MyWebClient extends WebViewClient
	{

        @Override 
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			// errorCount lets onPageFinished save the page that loads after exactly one error, the
			// cached retry.
			errorCount++;
			filePath ="";
			if (attemptToReConnect) {
				attemptToReConnect = false;
    	    	view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    			view.loadUrl(getArguments().getString(ARG_LESSON));
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
            if(mActionBarProgressItem!=null) mActionBarProgressItem.setVisible(true);
			
		}	
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
            if(mActionBarProgressItem!=null) mActionBarProgressItem.setVisible(false);
			
			//save downloaded lessons
			if(filePath==null || (errorCount==1 && url.contains(getArguments().getString(ARG_LESSON)))){
				ContentValues v = new ContentValues();
                
                v.put("name", getArguments().getString(ARG_TITLE));
                v.put("url_description", getArguments().getString(ARG_LESSON));
                //save path to folder
                v.put("path_description", dir.toString()+File.separator+ getArguments().getString(ARG_LESSON_FILE));
                v.put("extention", currentExtension);
                
                getActivity().getContentResolver().insert(DownloadedHairStyleProvider.DOW_CONTENT_URI, v);

				view.saveWebArchive(dir.toString()+File.separator+getArguments().getString(ARG_LESSON_FILE)+currentExtension);
			}
			
            view.clearCache(true);
		}
		
        @Override
	     public boolean shouldOverrideUrlLoading(WebView view, String url)
	     {   
	          // Every navigation is sent to an external viewer, and returning true keeps the
	          // WebView from loading it.
	          startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	          return true;
	     }       

		
	}

}
