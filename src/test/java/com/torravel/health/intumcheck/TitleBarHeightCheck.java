package com.torravel.health.intumcheck;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torravel.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch check (deleted after use). */
@RunWith(RobolectricTestRunner.class)
public class TitleBarHeightCheck {
    @Test
    public void listGetsHeight() {
        Context app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        FrameLayout root = new FrameLayout(app);
        View v = LayoutInflater.from(app).inflate(R.layout.delete_account_activity, root, true);
        ((com.torravel.health.other.widget.titlebar.TitleBar) v.findViewById(R.id.titleBar)).initThemeColor(0xFF3399FF);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View bar = v.findViewById(R.id.titleBar);
        StringBuilder sb = new StringBuilder();
        dump(root, "", sb);
        System.out.println("CHECK\n" + sb);
        assertTrue(sb.toString(), bar.getHeight() > 0 && bar.getHeight() < 400);
    }

    private static void dump(View v, String ind, StringBuilder sb) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(' ').append(v.getHeight()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ", sb);
        }
    }
}
