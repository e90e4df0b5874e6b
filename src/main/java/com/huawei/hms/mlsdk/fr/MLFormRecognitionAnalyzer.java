/*
 * Runs form (table) recognition on an image through a shared delegate and returns the result as a
 * Gson JsonObject. create keeps analyzers in a static map keyed by the app's unique key paired
 * with the setting, then attaches the app context to the delegate and initializes it on every
 * call. analyseFrame and asyncAnalyseFrame copy the frame, give its bitmap four bytes per pixel if
 * needed, and send it with an options bundle carrying a metadata entry. The returned parcel goes
 * through fillTablesAttribute, which splits tab-separated strings into three instance lists that
 * successfulFormRecognitionProc reads to build one table. stop detaches the context.
 */
package com.huawei.hms.mlsdk.fr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.fr.delegate.FrDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.Task;
import unnamed.Tasks;

/**
 * Save the identified contents and attributes of the form image and return it to the upper app.
 */
@KeepOriginal
public class MLFormRecognitionAnalyzer extends MLAnalyzer<JsonObject> {
    private static final String TAG = "FR_SDK_" + MLFormRecognitionAnalyzer.class.getSimpleName();

    /**
     * Only read and written inside the synchronized static create, which serializes access to this
     * HashMap.
     */
    private static Map<AppSettingHolder<MLFormRecognitionAnalyzerSetting>, MLFormRecognitionAnalyzer> appSettingTtrMap;

    /**
     * Provides the bundle, context and unique key used by create and by each recognize call.
     */
    private MLApplication app;

    /**
     * Cell text from the last split. Entry i here, in posDataList and in cooDataList describes the
     * same cell.
     */
    private List<String> conDataList;

    /**
     * Per-cell position strings, each of which must hold four comma-separated integers: start row,
     * end row, start column, end column.
     */
    private List<String> posDataList;

    /**
     * Per-cell coordinate strings, each of which must hold eight comma-separated numbers: x then y
     * for top-left, top-right, bottom-right and bottom-left.
     */
    private List<String> cooDataList;

    /**
     * Put into every options bundle, in create and in both analyse methods.
     */
    private static final String METADATA_NAME = "com.huawei.hms.client.service.name:ml-computer-vision";

    private static final String METADATA_VALUE = "ml-computer-vision-formrecognition:3.5.0.300";

    /**
     * The exact part counts a cell's coordinate and position strings must split into. Any other
     * count fails the whole result.
     */
    private static final int COORDINATE_ELEMENT_NUM = 8;

    private static final int ROW_COL_ELEMENT_NUM = 4;

    /**
     * The three lists stay null until fillTablesAttribute splits a parcel.
     */
    private MLFormRecognitionAnalyzer(MLApplication app, MLFormRecognitionAnalyzerSetting setting) {
        this.app = app;
        this.posDataList = null;
        this.cooDataList = null;
        this.conDataList = null;
    }

    /**
     * Obtains a form recognition analyzer object.
     *
     * @param app        The application context.
     * @param startParam The FormRecognitionAnalyzerSetting object.
     * @return The MLFormRecognitionAnalyzer object.
     */
    public synchronized static MLFormRecognitionAnalyzer create(MLApplication app,
        MLFormRecognitionAnalyzerSetting startParam) {
        SmartLog.i(TAG, "create|Enter!");
        // If an analyzer is already stored under an equal key, it is returned instead of a new
        // one.
        AppSettingHolder settingKey = AppSettingHolder.create(app.getUniqueKey(), startParam);
        MLFormRecognitionAnalyzer analyzer = appSettingTtrMap.get(settingKey);
        if (analyzer == null) {
            analyzer = new MLFormRecognitionAnalyzer(app, startParam);
            appSettingTtrMap.put(settingKey, analyzer);
        }

        // This runs even when a cached analyzer is returned, so the delegate gets the context and
        // an initialize call each time.
        FrDelegate.getInstance().attachContext(app.getAppContext());

        Bundle bundle = app.toBundle();
        bundle.putString(METADATA_NAME, METADATA_VALUE);
        FrOptionsParcel parcels = new FrOptionsParcel(bundle);
        int ret = FrDelegate.getInstance().initialize(parcels);
        // A negative code is only logged. The analyzer is still returned, and later recognize
        // calls go ahead.
        if (ret < 0) {
            SmartLog.e(TAG, "create|Initial failed.");
        }

        return analyzer;
    }

    /**
     * Always yields a JsonObject. A null parcel or any failed check gives retCode FAILED with null
     * content, which Gson omits by default, so the output is just the retCode key. On success the
     * output comes from the registered type adapter.
     */
    private JsonObject convertToJsonObject(FrParcel result) {
        JsonObject emptyResult = new JsonObject();
        MLFormRecognitionTablesAttribute tablesAttribute = new MLFormRecognitionTablesAttribute();
        if(result==null)
        {
            SmartLog.e(TAG, "The result is null.");
            failedFormRecognitionProc(tablesAttribute );
        }else {
            fillTablesAttribute(tablesAttribute , result);
        }
        // Only @Expose fields are written, under their @SerializedName keys.
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        if (tablesAttribute.getRetCode() == MLFormRecognitionConstant.SUCCESS) {
            builder.registerTypeAdapter(MLFormRecognitionTablesAttribute.class, new TablesAttributeTypeAdapter());
        }
        // HTML escaping is off, so characters such as < or & in cell text stay literal in the JSON
        // string.
        String resultsJson = builder.disableHtmlEscaping().create().toJson(tablesAttribute);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(resultsJson);
        // Re-parsing turns the string into a JsonObject tree. If the output is not an object, the
        // fresh empty object is returned.
        return element.isJsonObject() ? element.getAsJsonObject() : emptyResult;
    }

    /**
     * Every error path in parsing ends here: retCode becomes FAILED and any content is dropped.
     */
    private void failedFormRecognitionProc(MLFormRecognitionTablesAttribute tablesAttribute ) {
        SmartLog.e(TAG, "failed table recognition!");
        tablesAttribute.setRetCode(MLFormRecognitionConstant.FAILED);
        tablesAttribute.setTablesContent(null);
    }

    /**
     * Rejects the parcel before any cell is parsed if retCode is non-zero, a string is null or
     * empty, or the list lengths differ. Because this method is synchronized, the shared lists are
     * written and read under one lock even when async calls overlap. Example: content "a\tb" with
     * two tab-separated position and coordinate strings gives three lists of size 2, which go on
     * to per-cell parsing.
     */
    private synchronized void fillTablesAttribute(MLFormRecognitionTablesAttribute tablesAttribute, FrParcel frParcel) {
        int retCode = frParcel.getRetCode();
        if (retCode != MLFormRecognitionConstant.SUCCESS) {
            SmartLog.e(TAG, "recognition failed, ret = " + retCode);
            failedFormRecognitionProc(tablesAttribute);
            return;
        }
        String position = frParcel.getPosition();
        String coordinate = frParcel.getCoordinate();
        String content = frParcel.getContent();
        if ((position == null) || (coordinate == null) || (content == null)) {
            SmartLog.e(TAG, "parcel data is null.");
            failedFormRecognitionProc(tablesAttribute);
            return;
        }
        if (position.isEmpty() || coordinate.isEmpty() || content.isEmpty()) {
            SmartLog.e(TAG, "parcel data is empty.");
            failedFormRecognitionProc(tablesAttribute);
            return;
        }
        // These fields are read by successfulFormRecognitionProc, so they must be filled before it
        // runs. A string with no tab is a single cell.
        posDataList = splitString(position, "\\t");
        cooDataList = splitString(coordinate, "\\t");
        conDataList = splitString(content, "\\t");
        if (posDataList.isEmpty() || cooDataList.isEmpty() || conDataList.isEmpty()) {
            SmartLog.e(TAG, "return data is empty.");
            failedFormRecognitionProc(tablesAttribute);
            return;
        }
        // Each cell needs one entry in every list. A mismatch, such as 3 contents against 2
        // positions, fails the whole result rather than dropping cells.
        if ((conDataList.size() != posDataList.size()) || (conDataList.size() != cooDataList.size())) {
            SmartLog.e(TAG,
                "return data is error, contentLen = " + conDataList.size() + ", positionLen = " + posDataList.size() +
                    ", coordinateLen = " + cooDataList.size());
            failedFormRecognitionProc(tablesAttribute);
            return;
        }
        successfulFormRecognitionProc(tablesAttribute);
    }

    /**
     * Throws IllegalArgumentException when there is no bitmap. analyseFrame lets it escape
     * directly, and in asyncAnalyseFrame it is raised inside the background callable.
     */
    private FrFrameParcel frameToParcel(MLFrame frame) {
        FrFrameParcel frFrameParcel = new FrFrameParcel();
        Bitmap bitmap = frame.readBitmap();
        if (bitmap == null) {
            SmartLog.e(TAG, "The bitmap is null.");
            throw new IllegalArgumentException("The bitmap is null.");
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int channelNum = 4;
        // The byte count equals width*height*4 only for four-byte pixels. Example: a 100x50
        // RGB_565 bitmap has 10000 bytes, not 20000, so it is copied into a mutable ARGB_8888
        // bitmap.
        if (bitmap.getByteCount() != width * height * channelNum) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Bitmap.copy returns null when the conversion cannot be made.
        if (bitmap == null) {
            SmartLog.e(TAG, "The bitmap copy could not be made.");
            throw new IllegalArgumentException("The bitmap copy could not be made.");
        }
        frFrameParcel.setBitmap(bitmap);
        return frFrameParcel;
    }

    /**
     * The separator is a regex. Empty fields between adjacent separators are kept, so "1,2,,3"
     * gives ["1","2","","3"]. The trailing piece is added after a match or when the data is not
     * empty, so "a" gives ["a"] and "" gives [].
     */
    private List<String> splitString(final String data, final String separator) {
        Pattern pattern = Pattern.compile(separator);
        Matcher matcher = pattern.matcher(data);
        boolean result = false;
        int startIndex = 0;
        int endIndex = 0;
        List<String> list = new ArrayList<String>();
        // Each match adds the text since the previous match end. So ",a" gives ["", "a"], and "a,"
        // gives ["a", ""] because the trailing piece is added after any match.
        while (matcher.find()) {
            result = true;
            endIndex = matcher.start();
            list.add(data.substring(startIndex, endIndex));
            startIndex = matcher.end();
        }
        if (result || !data.isEmpty()) {
            list.add(data.substring(startIndex, data.length()));
        }

        return list;
    }

    /**
     * Builds one table with id 1 and a single space as header and footer, holding one cell per
     * list index. The first malformed cell sets FAILED and returns, and the cells built so far are
     * discarded.
     */
    private void successfulFormRecognitionProc(MLFormRecognitionTablesAttribute tablesAttribute) {
        SmartLog.i(TAG, "successful table recognition!");
        MLFormRecognitionTablesAttribute.TablesContent tablesContent = new MLFormRecognitionTablesAttribute.TablesContent();
        MLFormRecognitionTablesAttribute.TablesContent.TableAttribute tableAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute();
        ArrayList<MLFormRecognitionTablesAttribute.TablesContent.TableAttribute> tableAttributes = new ArrayList<>();

        tableAttribute.setId(1);
        tableAttribute.setHeaderInfo(" ");
        tableAttribute.setFooterInfo(" ");
        ArrayList<MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute> tableCellAttributes = new ArrayList<>();
        for (int i = 0; i < conDataList.size(); i++) {
            MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute tableCellAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute();
            MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute.TableCellCoordinateAttribute cellCoordinateAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute.TableCellCoordinateAttribute();
            // Example: "0,1,2,3" gives start row 0, end row 1, start column 2, end column 3.
            List<String> posList = splitString(posDataList.get(i), ",");
            // An empty cell field, as from two adjacent tabs, splits into an empty list and fails
            // here.
            if (posList.isEmpty()) {
                SmartLog.e(TAG, "cell position data is empty, index = " + i);
                failedFormRecognitionProc(tablesAttribute);
                return;
            }
            if (posList.size() != ROW_COL_ELEMENT_NUM) {
                SmartLog.e(TAG,
                    "cell position data is invalid, index = " + i + ", size = " + posList.size());
                failedFormRecognitionProc(tablesAttribute);
                return ;
            }
            List<String> cooList = splitString(cooDataList.get(i), ",");
            if (cooList.isEmpty()) {
                SmartLog.e(TAG, "cell coordinate data is empty, index = " + i);
                failedFormRecognitionProc(tablesAttribute);
                return;
            }
            if (cooList.size() != COORDINATE_ELEMENT_NUM) {
                SmartLog.e(TAG,
                    "cell coordinate data is invalid, index = " + i + ", size = " + cooList.size());
                failedFormRecognitionProc(tablesAttribute);
                return;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric part such as " 1".
            // Nothing in this class catches it, so it leaves analyseFrame or ends the async task
            // with that exception.
            tableCellAttribute.setStartRow(Integer.parseInt(posList.get(0)));
            tableCellAttribute.setEndRow(Integer.parseInt(posList.get(1)));
            tableCellAttribute.setStartCol(Integer.parseInt(posList.get(2)));
            tableCellAttribute.setEndCol(Integer.parseInt(posList.get(3)));

            // The eight numbers fill the corners in order top-left, top-right, bottom-right,
            // bottom-left, x before y. Double.valueOf accepts values like 12.5.
            cellCoordinateAttribute.setTopLeftX(Double.valueOf(cooList.get(0)));
            cellCoordinateAttribute.setTopLeftY(Double.valueOf(cooList.get(1)));
            cellCoordinateAttribute.setTopRightX(Double.valueOf(cooList.get(2)));
            cellCoordinateAttribute.setTopRightY(Double.valueOf(cooList.get(3)));
            cellCoordinateAttribute.setBottomRightX(Double.valueOf(cooList.get(4)));
            cellCoordinateAttribute.setBottomRightY(Double.valueOf(cooList.get(5)));
            cellCoordinateAttribute.setBottomLeftX(Double.valueOf(cooList.get(6)));
            cellCoordinateAttribute.setBottomLeftY(Double.valueOf(cooList.get(7)));
            tableCellAttribute.setTableCellCoordinateAttribute(cellCoordinateAttribute);

            tableCellAttribute.setTextInfo(conDataList.get(i));
            tableCellAttributes.add(tableCellAttribute);
        }
        tableAttribute.setTableCellAttributes(tableCellAttributes);
        tableAttributes.add(tableAttribute);
        tablesContent.setTableCount(1);
        tablesContent.setTableAttributes(tableAttributes);
        // SUCCESS and the content are set only after every cell has parsed.
        tablesAttribute.setRetCode(MLFormRecognitionConstant.SUCCESS);
        tablesAttribute.setTablesContent(tablesContent);
    }

    /**
     * The synchronous method returns the FormRecognitionInfo set containing the latest data frame.
     *
     * @param frame The MLFrame object that encapsulates the source data of the image.
     * @return The SparseArray object that contains the table recognition result.
     */
    @KeepOriginal
    @Override
    public SparseArray<JsonObject> analyseFrame(MLFrame frame) {
        // The result always sits at key 0. A failed recognition or a null parcel still puts an
        // object there with retCode FAILED instead of throwing.
        SmartLog.i(TAG, "analyseFrame|Enter!");
        if (frame == null) {
            SmartLog.e(TAG, "analyseFrame|frame is null!");
            throw new IllegalArgumentException("Missing frame.");
        }

        frame.initialize();
        // frameToParcel reads this returned frame, not the caller's frame.
        MLFrame copiedFrame = frame.getFrame(true, false);

        SparseArray<JsonObject> results = new SparseArray<>();
        // A fresh bundle with the metadata entry is built for each call.
        Bundle bundle = app.toBundle();
        bundle.putString(METADATA_NAME, METADATA_VALUE);
        FrOptionsParcel parcels = new FrOptionsParcel(bundle);

        FrParcel frParcel = FrDelegate.getInstance().recognize(app.getAppContext(),
            frameToParcel(copiedFrame), parcels);
        JsonObject object = convertToJsonObject(frParcel);

        results.put(0, object);
        return results;
    }

    /**
     * The asynchronous method returns the FormRecognitionInfo task containing the latest data frame.
     *
     * @param frame The MLFrame object that encapsulates the source data of the image.
     * @return The Task object that contains the table recognition result.
     */
    @KeepOriginal
    public Task<JsonObject> asyncAnalyseFrame(MLFrame frame) {
        // The null check and frame preparation run on the caller's thread, so a null frame throws
        // there. The bundle, the recognize call and the JSON conversion run in the background
        // callable.
        SmartLog.i(TAG, "asyncAnalyseFrame|Enter!");
        if (frame == null) {
            SmartLog.e(TAG, "asyncAnalyseFrame|frame is null!");
            throw new IllegalArgumentException("Missing frame.");
        }

        frame.initialize();
        MLFrame copiedFrame = frame.getFrame(true, false);
        return Tasks.callInBackground(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                Bundle bundle = app.toBundle();
                bundle.putString(METADATA_NAME, METADATA_VALUE);
                FrOptionsParcel parcels = new FrOptionsParcel(bundle);

                FrParcel frParcel = FrDelegate.getInstance().recognize(app.getAppContext(),
                    frameToParcel(copiedFrame), parcels);
                return convertToJsonObject(frParcel);
            }
        });
    }

    /**
     * Stops form recognition. This method is mainly used to release resources occupied by form recognition. Call this
     * method when you no longer use the MLFormRecognitionAnalyzer object.
     *
     * @throws IOException if releasing the resources fails.
     */
    @KeepOriginal
    public void stop() throws IOException {
        SmartLog.i(TAG, "stop|Enter!");
        // Only detaches the context. The analyzer stays in the static map, and create can hand it
        // out again.
        FrDelegate.getInstance().detachContext(app.getAppContext());
    }

    static {
        // Built once when the class loads, before any create call.
        appSettingTtrMap = new HashMap<AppSettingHolder<MLFormRecognitionAnalyzerSetting>, MLFormRecognitionAnalyzer>();
    }
}
