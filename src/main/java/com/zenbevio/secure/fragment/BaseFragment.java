package com.zenbevio.secure.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.view.TitleBar;

/**
 * A page shown by BaseActivity, which hands it each lifecycle call. Back finishes the page unless
 * the page overrides onBackPressed.
 */
public abstract class BaseFragment
{
    protected BaseActivity activity;

    private TitleBar titleBar;


    /** Called by BaseActivity before onCreate. */
    public final void attach(BaseActivity activity)
    {
        // Every other method uses activity, so none of them may run before attach.
        this.activity = activity;
    }


    /** Puts the title bar at the top of the page the activity shows. */
    protected void setTitleBar(TitleBar titleBar)
    {
        this.titleBar = titleBar;
        // The activity must already have set a ViewGroup as its content view. Without one,
        // getChildAt(0) is null and addView throws.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup)content.getChildAt(0);
        // Index 0 puts the bar above the page's existing children.
        page.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    protected void setTitleStyle(int style)
    {
        // These do nothing before setTitleBar.
        if (titleBar != null)
            titleBar.setStyle(style);
    }


    protected void setTitle(String title)
    {
        if (titleBar != null)
            titleBar.setTitle(title);
    }


    protected View findView(int id)
    {
        return activity.findViewById(id);
    }


    protected void finish()
    {
        activity.finish();
    }


    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** True when the page has handled the key. */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);


    public void onBackPressed()
    {
        // Back closes the whole activity by default, since one page fills it.
        finish();
    }
}
