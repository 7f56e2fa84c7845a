package com.velmeria.amj.engine;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.comic.cartoon36.R;
import com.velmeria.amj.ui.activity.tool.DisplayWifiActivity_;

/**
 * Home-screen widget for wireless display: a tap opens the cast page (DisplayWifiActivity), which
 * asks every placed widget to update when it opens the system's display settings.
 */
public class MiracastWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One PendingIntent serves every widget. With request code 0 and FLAG_UPDATE_CURRENT, each
        // update replaces the earlier one. FLAG_IMMUTABLE is required on Android 12 and later. The
        // page is started from the launcher, outside any activity, so it needs a new task.
        Intent intent = new Intent(context, DisplayWifiActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int appWidgetId : appWidgetIds) {
            // The RemoteViews are built for each widget id, and each update replaces that widget's
            // whole view.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_miracast);
            views.setOnClickPendingIntent(R.id.tv_widget_miracast, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
