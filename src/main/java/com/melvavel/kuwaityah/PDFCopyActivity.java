/*
 * Shows a grid of PDF issues that it fetches as XML from a URL resource. Tapping a cell opens that
 * entry's link through an ACTION_VIEW intent. onCreate sizes the grid columns from the screen
 * width and builds a right-side sliding menu whose width is a dimension plus an image width. It
 * then wires the menu icons to one shared click listener and starts GetPDF_Async. The task parses
 * ReleasePDF elements into maps off the UI thread and stores them in pdfArrLst. It then dismisses
 * the progress dialog and sets a GetPDFAdapter with the computed cell size.
 */
package com.melvavel.kuwaityah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvavel.adapters.GetPDFAdapter;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.XMLParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.SlidingMenu.CanvasTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PDFCopyActivity extends ControlActivity {
    public Activity act;

    GetPDF_Async mGetPDF_Async;
    /**
     * Written by the background task and read by the grid click listener. It stays null until the
     * task reaches parsing, and each fetch replaces it with a new list.
     */
    ArrayList<HashMap<String, String>> pdfArrLst;
    GetPDFAdapter mGetPDFAdapter;

    GridView mgrd_MainCategory;
    ProgressDialog mprogresDialog;

    /**
     * Raw response text; when it is null, parsing is skipped and the task returns an empty list.
     */
    String xml;
    /**
     * These constants are both the XML tag names read from each ReleasePDF element and the keys of
     * the per-row maps.
     */
    public static final String Key_PageNumber = "PageNumber";
    public static final String Key_Image = "Image";
    public static final String Key_Link = "Link";
    public static final String Key_ReleasePDF = "ReleasePDF";

    ImageView mimg_home, mimg_aboutus, mimg_articles, mimg_contactus, mimg_followus, mimg_pdf, mimg_notification;
    ImageView mimg_ad, mmainImage;

    /**
     * Set by initSlidingWidth and left at 0 if that method fails.
     */
    int slidingMenuWidth;
    /**
     * columnW and columnH are computed before the task starts, so they are ready when
     * onPostExecute builds the adapter.
     */
    int columnW;
    int columnH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because setHeader, the sliding menu and the adapter all take this
        // reference.
        act = this;
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_pdfcopy);

            setHeader(act, getString(R.string.TodayPDF), false);

            mgrd_MainCategory = (GridView) findViewById(R.id.grd_MainCategory);
            mgrd_MainCategory.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int pos, long arg3) {
                    // Guards taps made before the list exists. pos indexes the same list the
                    // adapter shows, because the task returns pdfArrLst itself as its result.
                    if (pdfArrLst != null && pdfArrLst.size() > 0) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfArrLst.get(pos).get(
                                PDFCopyActivity.Key_Link))));
                    }
                }
            });

            // Example on a 1080px-wide screen: (1080 - 4*3) / 3 = 356px per column, and the height
            // is 356 + (int)142.4 = 498px.
            InitilizeGridLayout(3, 3, 5);

            // Must run before setBehindWidth, which reads slidingMenuWidth.
            initSlidingWidth();

            // ==================Sliding Menu================//
            menu = new SlidingMenu(act);

            menu.setMode(SlidingMenu.RIGHT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            menu.setShadowWidthRes(R.dimen.shadow_width);
            menu.setShadowDrawable(R.drawable.shadow);

            menu.setBehindWidth(slidingMenuWidth);
            menu.setFadeEnabled(true);
            menu.setFadeDegree(0.35f);
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            menu.setMenu(R.layout.menu);

            menu.setSlidingEnabled(true);

            menu.setBehindCanvasTransformer(new CanvasTransformer() {

                @Override
                public void transformCanvas(Canvas canvas, float percentOpen) {
                    // Shifts the menu canvas down by its height scaled by one minus the
                    // interpolated open fraction. With an interpolation of 0 it sits a full height
                    // lower, and at 1 it is not shifted, so the menu rises into place while
                    // opening.
                    canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));

                }

            });
            // The menu icons are looked up only after attachToActivity and setMenu have run.
            mimg_home = (ImageView) findViewById(R.id.img_home);
            mimg_aboutus = (ImageView) findViewById(R.id.img_aboutus);
            mimg_articles = (ImageView) findViewById(R.id.img_articles);
            mimg_contactus = (ImageView) findViewById(R.id.img_contactus);
            mimg_followus = (ImageView) findViewById(R.id.img_followus);
            mimg_pdf = (ImageView) findViewById(R.id.img_pdf);
            mimg_notification = (ImageView) findViewById(R.id.img_notification);

            mimg_home.setOnClickListener(clickListener);
            mimg_aboutus.setOnClickListener(clickListener);
            mimg_articles.setOnClickListener(clickListener);
            mimg_contactus.setOnClickListener(clickListener);
            mimg_followus.setOnClickListener(clickListener);
            mimg_pdf.setOnClickListener(clickListener);
            mimg_notification.setOnClickListener(clickListener);

            mGetPDF_Async = new GetPDF_Async();
            // The task creates its own progress dialog in onPreExecute before the request runs.
            mGetPDF_Async.execute(getString(R.string.GetPDFURL));

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the screen sends the user back to the first activity
            // instead of leaving a half-built screen.
            GlobalFunctions.returnToFirstActivity(getBaseContext());
        }
    }

    @Override
    public void onBackPressed() {
        if (mGetPDF_Async != null) {
            // cancel(true) may interrupt the worker thread, which then returns null, and
            // onPostExecute is not called.
            mGetPDF_Async.cancel(true);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
        if (mprogresDialog != null)
            mprogresDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Initializes the shared image loader again whenever its singleton reports it is not
        // initialized.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader(getBaseContext());
        }
        super.onResume();
    }

    private void InitilizeGridLayout(int numOfColumn, int padding, int VHSpacing) {
        // One padding sits before each column and one after the last, so (columns + 1) paddings
        // are removed before dividing the width evenly.
        columnW = (getScreenWidth() - ((numOfColumn + 1) * padding)) / numOfColumn;
        // The cell height is 140% of the width, truncated to whole pixels.
        columnH = columnW + (int) (columnW * .40f);

        mgrd_MainCategory.setNumColumns(numOfColumn);
        mgrd_MainCategory.setColumnWidth(columnW);
        mgrd_MainCategory.setPadding(padding, padding, padding, padding);// in
                                                                         // pixel
        mgrd_MainCategory.setHorizontalSpacing(VHSpacing);
        mgrd_MainCategory.setVerticalSpacing(VHSpacing);
    }

    @SuppressLint("NewApi")
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            // getSize exists only from API 13. Older devices use the deprecated getWidth and
            // getHeight, and the NoSuchMethodError catch covers a runtime that lacks getSize.
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
            } else {
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
        } catch (NoSuchMethodError e) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        // Only the width is returned; the height is computed but unused.
        return point.x;
    }

    void initSlidingWidth() {
        try {
            float marginLeft = getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
            // COMPLEX_UNIT_PX returns the value unchanged, because getDimension has already
            // converted it to pixels.
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginLeft, getResources()
                    .getDisplayMetrics());
            // Throws a ClassCastException if the drawable is not a bitmap. The exception is
            // caught, and the menu width then stays 0.
            int imgW = ((BitmapDrawable) getResources().getDrawable(R.drawable.home)).getBitmap().getWidth();
            slidingMenuWidth = (int) margin + imgW;
            // Logs the image width alone, not the summed slidingMenuWidth.
            Log.i("Sliding Menu Width:::", String.valueOf(imgW));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the feed URL, returns parsed rows or null, and reports no progress.
     */
    public class GetPDF_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field so that onDestroy can dismiss it if the screen goes
            // away mid-load.
            mprogresDialog = new ProgressDialog(PDFCopyActivity.this);
            mprogresDialog.setMessage("loading...");
            mprogresDialog.setIndeterminate(false);
            mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mprogresDialog.setCanceledOnTouchOutside(false);
            mprogresDialog.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
            // Cancellation is checked only once, before the network call; a cancel that comes
            // later does not stop parsing.
            if (!isCancelled()) {
                try {
                    XMLParser parser = new XMLParser();
                    xml = parser.getXmlFromUrl(url[0]);

                    // A fresh list is assigned before parsing, so the click listener already sees
                    // this list while it is being filled.
                    pdfArrLst = new ArrayList<HashMap<String, String>>();

                    if (xml != null) {
                        Document doc = parser.getDomElement(xml); // getting
                                                                  // DOM
                                                                  // element
                        NodeList nodLst = doc.getElementsByTagName(Key_ReleasePDF);
                        for (int i = 0; i < nodLst.getLength(); i++) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nodLst.item(i);

                            // adding each child node to HashMap key => value
                            map.put(Key_PageNumber, parser.getValue(e, Key_PageNumber));
                            // Replaces every whitespace character with %20 so the value can be
                            // used as a URL, for example "issue 12.pdf" becomes "issue%2012.pdf".
                            map.put(Key_Image, parser.getValue(e, Key_Image).replaceAll("\\s", "%20"));
                            map.put(Key_Link, parser.getValue(e, Key_Link).replaceAll("\\s", "%20"));

                            // adding HashList to ArrayList
                            pdfArrLst.add(map);
                        }
                    }

                    // The list is empty when the response was null or held no ReleasePDF elements.
                    return pdfArrLst;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached on cancellation or after any exception during the fetch or parse.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Both branches dismiss the dialog; with no rows the grid is left without an adapter.
            if (result != null && result.size() > 0) {
                mprogresDialog.dismiss();
                mGetPDFAdapter = new GetPDFAdapter(act, result, columnW, columnH);
                mgrd_MainCategory.setAdapter(mGetPDFAdapter);
            } else {
                mprogresDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            cancel(true);
        }

    }

    /** OnClick Listener for menu */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click gets its own Timer, and the TimerTask runs on that timer's thread. The
            // 200ms delay lets the menu's close animation play before the screen changes.
            final Timer t = new Timer();
            final int delay = 200;
            // Toggled before the switch, so every icon, the notification icon included, also opens
            // or closes the menu.
            menu.toggle(true);
            switch (v.getId()) {
            case R.id.img_home:
                t.schedule(new TimerTask() {
                    public void run() {
                        // NEW_TASK is added because the intent is started from the base context,
                        // not from the activity; this case does not finish the current screen.
                        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }, delay);
                break;
            case R.id.img_aboutus:
                t.schedule(new TimerTask() {
                    public void run() {
                        startActivity(new Intent(getBaseContext(), WebViewActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }, delay);

                break;
            case R.id.img_articles:
                t.schedule(new TimerTask() {
                    public void run() {
                        startActivity(new Intent(getBaseContext(), ArticlesActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }, delay);

                break;
            case R.id.img_contactus:
                t.schedule(new TimerTask() {
                    public void run() {
                        startActivity(new Intent(getBaseContext(), ContactusActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }, delay);

                break;
            case R.id.img_followus:
                t.schedule(new TimerTask() {
                    public void run() {
                        startActivity(new Intent(getBaseContext(), FollowusActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }, delay);

                break;
            case R.id.img_pdf:
                t.schedule(new TimerTask() {
                    public void run() {
                        // Relaunches this same screen and finishes the current one, so the PDF
                        // list is fetched again.
                        startActivity(new Intent(getBaseContext(), PDFCopyActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }, delay);

                break;
            case R.id.img_notification:
                // Shown at once on the UI thread, without the timer delay the navigation icons
                // use.
                NotificationDialog dialog = new NotificationDialog();
                dialog.show(getFragmentManager(), "NotificationDialog");
                break;

            default:
                break;
            }
        }
    };
}
