package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fa.pakonemedia.screens.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsHomeFromTheServer() throws Exception {
        controller = AppHost.launch();
        final MainActivity activity = controller.get();
        final RecyclerView grid = activity.findViewById(R.id.rv_home);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        TextView name = activity.findViewById(R.id.tv_app_name);
        assertEquals("Pak One Media", name.getText().toString());
    }
}
