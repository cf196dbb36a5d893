/*
 * Shows six keyboard theme images in a RecyclerView, marks the one whose index is stored in
 * PrefStore, and saves a new choice when a row is tapped. onCreate builds one ThemeModels per
 * drawable, with its id equal to its array index, so the stored integer maps straight back to a
 * position in themeDrawables. A tap stores that id and hands AdHelper.showAd a
 * ThemeSelectedCallback. The callback clears every selected flag in the shared themes list, marks
 * the tapped model and tells the adapter to redraw. onResume checks the keyboard state each time
 * the screen returns and may open another activity.
 */
package com.lantatix.fast.urdu.viewh.activities_u

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.fast.urdu.Datash.AppConstantsKt.getSelectedThemeKey
import com.lantatix.fast.urdu.Modelh.ThemeModels
import com.lantatix.fast.urdu.ViewIds
import com.lantatix.fast.urdu.ads.AdHelper
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.theme.adapter.ThemeAdapter
import com.lantatix.fast.urdu.utils.InputMethodUtils
import com.lantatix.fast.urdu.utils.KeyboardHelper
import lib.prefs.core.store.PrefStore

class ThemesActivity : AppCompatActivity() {


    /**
     * Read by ThemeSelectedCallback to redraw the rows after a choice; it stays null until
     * onCreate assigns it, hence the safe calls.
     */
    var themeAdapter: ThemeAdapter? = null
        private set
    private var selectedThemeIndex: Int = 0
    /**
     * Filled once in onCreate; ThemeSelectedCallback later edits the selected flags on these same
     * objects before asking the adapter to redraw.
     */
    val themes: ArrayList<ThemeModels> = ArrayList<ThemeModels>();


    /**
     * Array position is the theme id that gets stored, so theme1 is id 0 and theme6 is id 5;
     * reordering entries changes which image a saved id selects.
     */
    private  var themeDrawables: IntArray = intArrayOf(
            R.drawable.theme1,
            R.drawable.theme2,
            R.drawable.theme3,
            R.drawable.theme4,
            R.drawable.theme5,
            R.drawable.theme6
    )

    /**
     * Hides any soft keyboard tied to the root layout's window before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<LinearLayout>(ViewIds.themesRootLayout).applicationWindowToken, 0)
        super.onBackPressed()
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_themes)
        // set toolbar
        this.setSupportActionBar(findViewById<View>(ViewIds.themesToolbar) as Toolbar?)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)


        KeyboardHelper.setLightMode()

        // Each index below is compared with this value; a stored 2 marks only the theme3 entry as
        // selected.
        selectedThemeIndex = PrefStore.getInstance(this).getInt(getSelectedThemeKey())

        for (index in themeDrawables.indices) {
            val th = ThemeModels()
            th.setThemeId(index)
            th.setimage_resouce(themeDrawables.get(index))
            th.setBoolean_selected(index == selectedThemeIndex)
            themes.add(th)
        }

        val nativeAdId = getString(R.string.native_advance)
        // Declared inside onCreate so it can reach the activity through this@ThemesActivity;
        // invoke only forwards to onThemeClicked.
        class ThemeClickHandler : (ThemeModels) -> Unit{
            override fun invoke(th: ThemeModels) {
                onThemeClicked(th)
            }

            fun onThemeClicked(th: ThemeModels) {
                // The id is written before showAd is called, while the selected flags on screen
                // change only when AdHelper runs the ThemeSelectedCallback.
                PrefStore.getInstance(this@ThemesActivity).putInt(getSelectedThemeKey(), th.getThemeId())
                val activity = this@ThemesActivity
                AdHelper.showAd(activity, activity, getString(R.string.intrestitial_ad), ThemeSelectedCallback(activity, th))
            }
        }

        themeAdapter = ThemeAdapter(nativeAdId, ThemeClickHandler())
        themeAdapter?.updateItems(true, themes)

        findViewById<RecyclerView>(ViewIds.themesRecyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(ViewIds.themesRecyclerView).setAdapter(themeAdapter)


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.setting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        // The test item forces a soft keyboard toggle for the root layout's window; every item,
        // handled or not, returns true.
        if (id == R.id.testKeyboard) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInputFromWindow(findViewById<LinearLayout>(ViewIds.themesRootLayout).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
        }
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Each resume re-checks the keyboard: enabled and default keeps this screen, enabled but not
     * default opens Switch_keyboard, and not enabled opens Enable_keyboard. super.onResume runs on
     * every path before any startActivity, and NEW_TASK with CLEAR_TASK clears the existing task
     * before the new screen starts.
     */
    override fun onResume() {
        KeyboardHelper.setLightMode()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<LinearLayout>(ViewIds.themesRootLayout).applicationWindowToken, 0)
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (InputMethodUtils.isKeyboardEnabled(this)) {
            if (InputMethodUtils.isDefaultKeyboard(this)) {
                super.onResume()
                return
            }
            super.onResume()
            val intent = Intent(this, Switch_keyboard::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            return
        }
        super.onResume()
        val intent1 = Intent(this, Enable_keyboard::class.java)
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent1)

    }

    /**
     * Holds the activity and the tapped model so the selection can be shown once AdHelper calls
     * back; invoke only forwards to selectTheme.
     */
    private class ThemeSelectedCallback(var activity: ThemesActivity, val models: ThemeModels) : () -> Unit {
        override fun invoke() {
            selectTheme()
        }

        fun selectTheme(){
            Toast.makeText(activity, "Theme Selected  ", Toast.LENGTH_SHORT).show()
            // Clearing every flag first leaves exactly one model selected; for example, tapping id
            // 4 after id 1 turns id 1 off and id 4 on.
            for (th in activity.themes) {
                th.setBoolean_selected(false)
            }

            models.setBoolean_selected(true)
            activity.themeAdapter?.notifyDataSetChanged()
        }

    }

}
