/*
 * Shows a full-screen WebView for the URL passed in the url intent extra, with an up arrow in the
 * action bar that acts as Back. A missing intent or extra leaves the page blank rather than
 * failing.
 */
package com.fenneno.ichaival.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.fenneno.ichaival.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class WebViewActivity extends AppCompatActivity {
   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setTheme(R.style.AppTheme);
      WebView view = new WebView(this);
      Intent intent = this.getIntent();
      if (intent != null) {
         String url = intent.getStringExtra("url");
         if (url != null) {
            view.loadUrl(url);
         }
      }

      this.setContentView(view);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         // Home goes through the back dispatcher, returning to whatever screen opened this one
         // instead of starting a new activity.
         this.getOnBackPressedDispatcher().onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }
}
