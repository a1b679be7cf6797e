/*
 * Hosts the main screen: a pager with bottom navigation, a toolbar and a search view, each wired
 * to listener classes that receive this activity and can reach its public fields. The options menu
 * holds search, filter, donate and update items, and the last two dispatch through a shared
 * listener type given 0 or 1. The version check downloads a text body and posts an UpdateCheckTask
 * to a main-thread handler, while opening the update link and starting the check go through the
 * static helpers at the end. The current pager page survives recreation through the saved-state
 * bundle.
 */
package com.ff19.mitlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.MenuClickListener;
import app.ui.MainNavListener;
import app.ui.UpdateCheckTask;
import app.ui.SearchCloseListener;
import app.ui.SearchQueryListener;
import app.ui.PageChangeListener;
import app.ui.MainPagerAdapter;

import app.binding.MainLayoutBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public final static int START_PAGE = 0;

    public MainLayoutBinding binding;
    public MenuItem searchItem;
    public MenuItem filterItem;
    public MenuItem donateItem;
    public MenuItem updateItem;

    /**
     * Created in onCreate on the main looper; checkVersion posts to it, so it must run after
     * onCreate or it reaches a null handler.
     */
    public Handler handler;

    public boolean searchVisible = false;

    private void openLink(URL url, JSONObject update) {
        try {
            Uri site = Uri.parse(url.getProtocol() + "://" + url.getHost() + update.getString("path"));
            startActivity(new Intent(Intent.ACTION_VIEW, site));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkVersion() {
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader;
        StringBuffer buffer;
        String result = null;
        try {
            url = new URL("https://updates.example/version.json");
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();
            // Only a 200 response is read; any other code leaves result null, and the method
            // returns without posting anything.
            if (urlConnection.getResponseCode() == 200) {
                InputStream is = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                buffer = new StringBuffer();
                String temp;
                // readLine drops line terminators, so the lines are joined with nothing between
                // them.
                while ((temp = reader.readLine()) !=null){
                    buffer.append(temp);
                }
                reader.close();
                result = buffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Looper.prepare();
            return;
        } finally {
            // Runs on success and on failure alike, so the connection is released even when the
            // read throws.
            if (urlConnection != null) urlConnection.disconnect();
        }
        if (result==null) return;
        // Passes the body text and the source URL to UpdateCheckTask, which runs on the main
        // thread.
        handler.post(new UpdateCheckTask(MainActivity.this, result, url, 0));
    }

    public final boolean isAlipayInstalled() {
        var pkgManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is turned into false.
            return (pkgManager.getPackageInfo("com.eg.android.AlipayGphone", 0)!=null);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public final void openDonation() {
        Toast.makeText(this, "感谢您的捐赠!", Toast.LENGTH_SHORT).show();
        if (isAlipayInstalled()) {
            try {
                // URI_INTENT_SCHEME parses the intent: form, in which the fragment after # names
                // the scheme and the target package. A malformed string ends in the error toast.
                var intent = Intent.parseUri("intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2FYOUR_QR_CODE%3F_s%3Dweb-other&_t=1472443966571#Intent;scheme=alipayqr;package=com.eg.android.AlipayGphone;end", Intent.URI_INTENT_SCHEME);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Toast.makeText(this, "出错啦" , Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "您未安装支付宝哦！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The search view gets the back press first; the activity handles it normally only when
        // the search view does not consume it.
        var consumed = binding.searchView.onBackPressed();
        if (consumed) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainLayoutBinding.bind(getLayoutInflater().inflate(R$layout.activity_main, null, false));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        handler = new Handler(Looper.getMainLooper());
        var adapter = new MainPagerAdapter(this);
        binding.pager.setAdapter(adapter);
        binding.bottomNavigation.setOnItemSelectedListener(new MainNavListener(this));
        binding.pager.registerOnPageChangeCallback(new PageChangeListener(this));
        binding.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        binding.searchView.setOnSearchViewListener(new SearchCloseListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R$menu.menu_main, menu);
        searchItem = menu.findItem(R$id.main_search);
        filterItem = menu.findItem(R$id.filter);
        donateItem = menu.findItem(R$id.donate);
        updateItem = menu.findItem(R$id.update);
        // Links the search view to the search menu item found above.
        binding.searchView.setMenuItem(searchItem);
        // Each item gets its own listener instance, told apart by the integer: 0 here and 1 for
        // the update item.
        donateItem.setOnMenuItemClickListener(new MenuClickListener(this, 0));
        updateItem.setOnMenuItemClickListener(new MenuClickListener(this, 1));
        return true;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        binding.pager.setCurrentItem(START_PAGE);
        // A missing "pos" key reads as 0, which equals START_PAGE.
        binding.pager.setCurrentItem(savedInstanceState.getInt("pos"));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page under "pos", the key that onRestoreInstanceState reads back.
        outState.putInt("pos", binding.pager.getCurrentItem());
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets other classes reach the private openLink with the URL and update object they hold.
     */
    public static void onOpenLinkClicked(MainActivity activity, URL url, JSONObject update, DialogInterface dialog, int which) {
        activity.openLink(url, update);
    }

    /**
     * Static entry point so other classes can start the private checkVersion.
     */
    public static void onCheckVersionClicked(MainActivity activity) {
        activity.checkVersion();
    }
}
