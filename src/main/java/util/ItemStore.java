/*
 * Keeps attachment entries in memory as path-and-selected items and mirrors them to a private
 * SharedPreferences file. The constructor reloads the entries, add and clear change the list, save
 * writes every entry, and clear also wipes the file. getIcon draws the attachment icon with a
 * badge showing the item count and caches the result; add and clear drop that cache so the next
 * getIcon redraws it. Only save writes new entries to disk, so items added without a later save
 * are gone in a new process.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.App;
import biz.talronix.fasp.util.FileUtils;
import biz.talronix.fasp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide list of attachment paths, each with a selected flag, persisted in the preferences
 * file named below; getInstance returns the single instance.
 */
public class ItemStore {

   /**
    * Holds the items in insertion order. The field initializer runs before the constructor body,
    * so the list exists when loadPreferences calls add.
    */
   private ArrayList items = new ArrayList();

   /**
    * Null means stale. The drawable is built with the resources of the activity passed to the
    * first getIcon after a change, and then returned to every caller until the next add or clear.
    */
   private Drawable cachedIcon;

   private Drawable getAttachmentIcon( Activity activity ) {
      return activity.getResources()
            .getDrawable( R.drawable.ic_menu_attachment );
   }

   private Drawable createBadge( Activity activity, int count ) {
      LayoutInflater inflater = activity.getLayoutInflater();
      // Inflating against a throwaway LinearLayout with attachToRoot false applies the layout's
      // own parameters without adding the badge to any parent.
      TextView badge = ( TextView ) inflater
            .inflate(
                  R.layout.badge,
                  new LinearLayout( activity ),
                  false );

      // Single digits get a space on each side, e.g. " 3 ", widening the badge; from 10 up the
      // digits stand alone.
      if ( count > 9 ) {
         badge.setText( count + "" );
      } else {
         badge.setText( " " + count + " " );
      }

      badge.setDrawingCacheEnabled( true );
      // Unspecified specs let the badge take its natural size; measure and layout must run before
      // the drawing cache can be built.
      int widthMeasureSpec = View.MeasureSpec
            .makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
      int heightMeasureSpec = View.MeasureSpec
            .makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
      badge.measure( widthMeasureSpec, heightMeasureSpec );

      badge.layout(
            0,
            0,
            badge.getMeasuredWidth(),
            badge.getMeasuredHeight() );
      badge.buildDrawingCache();

      Bitmap bitmap = badge.getDrawingCache();

      // The bitmap is taken from the drawing cache before caching is switched off below.
      Drawable result = new BitmapDrawable(
            activity.getResources(), Bitmap.createBitmap( bitmap ) );

      badge.setDrawingCacheEnabled( false );

      return result;
   }

   private Drawable createBadgedIcon( Activity activity, int count ) {
      Drawable icon = getAttachmentIcon( activity );
      Drawable badge = createBadge( activity, count );

      LayerDrawable ld = new LayerDrawable( new Drawable[] {
            icon,
            badge } );

      // The badge layer is inset from the right and bottom by height / 2.7, keeping it top-left; a
      // 48 px icon gives 17 px (17.78 truncated).
      int dx = ( int ) ( icon.getIntrinsicHeight() / 2.7 );
      int dy = dx;

      ld.setLayerInset( 1, 0, 0, dx, dy );

      return ld;
   }

   private void clearPreferences() {
      Context context = App.getInstance()
            .getApplicationContext();
      SharedPreferences prefs = context.getSharedPreferences(
            "biz.talronix.fasp.attachments",
            Context.MODE_PRIVATE );

      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      // commit writes before returning, so a reload right after reads an empty file; its boolean
      // result is ignored.
      editor.commit();
   }

   private void loadPreferences() {
      Context context = App.getInstance()
            .getApplicationContext();
      SharedPreferences prefs = context.getSharedPreferences(
            "biz.talronix.fasp.attachments", Context.MODE_PRIVATE );
      // The map from getAll promises no order, so reloaded items need not come back in the order
      // they were added.
      Map< String, ? > all = prefs.getAll();
      Iterator< ? extends Map.Entry< String, ? > > iterator = all.entrySet()
            .iterator();

      while ( iterator.hasNext() ) {
         Map.Entry< String, ? > e = iterator.next();

         // Keys are paths and values the selected flags written by save; a non-Boolean
         // value throws ClassCastException.
         add( e.getKey(), ( ( Boolean ) e.getValue() ).booleanValue() );
      }
   }

   ItemStore() {
      // Reading the file here means that constructing the store performs a disk read on the
      // calling thread.
      loadPreferences();
   }

   public static ItemStore getInstance() {
      return AttachmentManagerHolder.INSTANCE;
   }

   /**
    * Duplicates are not checked here; the preferences hold one entry per path, so they collapse on
    * save. The icon cache is dropped because the count changed.
    */
   public void add( String path, boolean selected ) {
      AttachmentItem item = new AttachmentItem( this, path,
            selected );
      this.items.add( item );
      this.cachedIcon = null;
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * Deletes the files of selected items only, then forgets every item and wipes the stored
    * preferences.
    */
   public void clear() {
      Iterator i = this.items.iterator();

      while ( i.hasNext() ) {
         AttachmentItem item = ( AttachmentItem ) i.next();

         if ( item.selected ) {
            FileUtils.deleteFile( item.path );
         }
      }

      this.items.clear();
      this.cachedIcon = null;

      // Wiping the file keeps the next load from bringing the cleared paths back in a new process.
      clearPreferences();
   }

   /**
    * The icon is rebuilt only after add or clear; a count of zero shows the plain icon.
    */
   public Drawable getIcon( Activity activity ) {
      if ( this.cachedIcon == null ) {

         // For example, three items give a badge reading " 3 " over the icon, and twelve give
         // "12".
         int count = this.items.size();

         if ( count > 0 ) {
            this.cachedIcon = createBadgedIcon( activity, count );
         } else {
            this.cachedIcon = getAttachmentIcon( activity );
         }
      }

      return this.cachedIcon;
   }

   /**
    * All paths, selected or not, in the order they were added.
    */
   public ArrayList getFiles() {
      // A new list is returned on each call, so changing it does not touch the store.
      ArrayList paths = new ArrayList();
      Iterator i = this.items.iterator();

      while ( i.hasNext() ) {
         AttachmentItem item = ( AttachmentItem ) i.next();

         paths.add( item.path );
      }

      return paths;
   }

   /**
    * Adds or updates one entry per path; stored entries are removed only by clear.
    */
   public void save() {
      Context context = App.getInstance()
            .getApplicationContext();
      SharedPreferences prefs = context.getSharedPreferences(
            "biz.talronix.fasp.attachments", Context.MODE_PRIVATE );
      SharedPreferences.Editor editor = prefs.edit();

      Iterator i = this.items.iterator();

      while ( i.hasNext() ) {
         AttachmentItem item = ( AttachmentItem ) i.next();

         // The path is the key, so two items with the same path leave only the last item's flag.
         editor.putBoolean( item.path, item.selected );
      }

      editor.commit();
   }

}
