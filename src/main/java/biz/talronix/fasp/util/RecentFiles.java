/*
 * Keeps a list of up to ten recently used file paths, newest first, and saves it to the default
 * shared preferences as a JSON array string. It holds one shared instance, which is rebuilt
 * whenever a different context object is passed in. The list is loaded when an instance is built.
 * Every change writes the whole list back at once, so what is stored always matches what is in
 * memory.
 */
package biz.talronix.fasp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.talronix.android.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentFiles {

	private static RecentFiles instance     = null;
	private LinkedList<String> recentFiles  = new LinkedList<String>();
	private Context     context;
	private SharedPreferences preferences;

	private void loadRecentFiles() {

		// If nothing is stored yet, the list stays empty. If the JSON is malformed, parsing stops,
		// and any entries added before the failure are kept.
		String s = preferences.getString( "recentFiles", null );

		try {
			if ( s != null ) {
				JSONArray recentFiles = new JSONArray( s );
				for ( int i = 0; i < recentFiles.length(); i++ ) {
					this.recentFiles.add( recentFiles.getString( i ) );
				}
			}
		}
		catch ( JSONException e ) {
		}
	}

	private void saveRecentFiles() {

		JSONArray recentFiles = new JSONArray();
		for ( int i = 0; i < this.recentFiles.size(); i++ ) {
			recentFiles.put( this.recentFiles.get( i ) );
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString( "recentFiles", recentFiles.toString() );
		// commit writes the list synchronously before returning.
		editor.commit();
	}

	private RecentFiles( Context context ) {

		this.context     = context;

		preferences = PreferenceManager.getDefaultSharedPreferences( context );

		loadRecentFiles();
	}

	public static synchronized RecentFiles getInstance( Context context ) {

		// Context objects are compared by identity. A different context builds a new instance,
		// which reloads the list from storage.
		if ( ( instance == null ) || ( instance.context != context ) ) {
			instance = new RecentFiles( context );
		}

		return instance;
	}

	/**
	 * Removing the path first makes it move to the front rather than appear twice. For example,
	 * with ten entries and a new path the list briefly holds eleven, and the oldest entry is
	 * dropped.
	 */
	public void addRecentFile( String s ) {

		recentFiles.remove( s );
		recentFiles.addFirst( s );

		while ( recentFiles.size() > 10 ) {
			recentFiles.removeLast();
		}

		saveRecentFiles();
	}

	public void removeRecentFile( String s ) {

		recentFiles.remove( s );

		saveRecentFiles();
	}

	/**
	 * Each entry becomes a two-key map, "filename" and "path", in newest-first order.
	 */
	public List<Map<String,String>> getRecentFileInfos() {

		List<Map<String,String>> result = new ArrayList<Map<String,String>>();

		for ( int i = 0; i < this.recentFiles.size(); i++ ) {

			 String   f = this.recentFiles.get( i );
			 Map<String,String> m = new HashMap<String,String>( 2 );

			 m.put( "filename", FileUtils.getFileName( f ) );
			 m.put( "path"    , FileUtils.getPath( f ) );

			 result.add( m );
		}

		return result;
	}

	public String getRecentFile( int index ) {

		String result = null;

		// An index at or past the end of the list gives null instead of throwing.
		if ( index < recentFiles.size() ) {
			result = recentFiles.get( index );
		}

		return result;
	}

	public void clearRecentFiles() {

		recentFiles.clear();

		saveRecentFiles();
	}
}
