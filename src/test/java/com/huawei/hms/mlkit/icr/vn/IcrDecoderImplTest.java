/*
 * Tests the VN ID card decoder delegate that Creator builds, with the native decoder's output
 * fixed by NativeDecoder.setValues. Each test gets a fresh delegate, initialized with VN options
 * and destroyed afterwards. The tests check how a decoded card is copied into the result parcel,
 * how an NV21 frame is rotated and cropped before it becomes the card bitmap, and which inputs
 * make detect throw or return retCode -1.
 */
package com.huawei.hms.mlkit.icr.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate;
import com.huawei.hms.ml.common.card.icr.IcrDetectorFrameParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The VN ID card engine module, through its Creator.
 */
@RunWith(RobolectricTestRunner.class)
public class IcrDecoderImplTest {
    private IRemoteIcrDecoderDelegate decoder;

    private IcrDetectorOptionsParcel options;

    /**
     * setValues runs after initial, and every test expects these seven values unless it overrides
     * them. A last value of "0" gives retCode 0 and sideType 1 in readsABitmapFrame.
     */
    @Before
    public void setUp() throws RemoteException {
        options = new IcrDetectorOptionsParcel();
        options.countryCode = "VN";
        decoder = new Creator().newRemoteIcrDecoderDelegate();
        decoder.initial(ObjectWrapper.wrap(RuntimeEnvironment.getApplication()), options);
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "0");
    }

    @After
    public void tearDown() throws RemoteException {
        decoder.destroy();
    }

    /**
     * A bitmap frame is passed through as is: the result holds the same Bitmap object, not a copy.
     * The first six values land in name, sex, nation, birthday, address and idNum, in that order.
     */
    @Test
    public void readsABitmapFrame() throws RemoteException {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        IcrDetectorParcel card = decoder.detect(new Bundle(), bitmapFrame(bitmap), options);
        assertEquals(Arrays.asList("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123"),
            Arrays.asList(card.name, card.sex, card.nation, card.birthday, card.address, card.idNum));
        assertEquals(0, card.retCode);
        assertEquals(1, card.sideType);
        assertSame(bitmap, card.cardBitmap);
    }

    @Test
    public void readsACroppedRotatedNv21Frame() throws RemoteException {
        // 4x2 frame: luma 255 on the left half, 0 on the right, no colour.
        byte[] nv21 = new byte[12];
        // Bytes 8 to 11 are the chroma bytes after the 8 luma bytes. At 128, the neutral chroma
        // value, they make every pixel a pure grey level.
        Arrays.fill(nv21, (byte) 128);
        // In a 4-wide luma plane, indices 0, 1, 4 and 5 are columns 0 and 1 of rows 0 and 1.
        for (int i : new int[] {0, 1, 4, 5}) {
            nv21[i] = (byte) 255;
        }
        for (int i : new int[] {2, 3, 6, 7}) {
            nv21[i] = 0;
        }
        // The rect is applied after the rotation: 2 by 3 fits the turned 2 by 4 frame, but is
        // taller than the unturned 4 by 2 one.
        IcrDetectorFrameParcel frame = nv21Frame(nv21, 4, 2, new Rect(0, 0, 2, 3));
        Bitmap card = decoder.detect(new Bundle(), frame, options).cardBitmap;
        // A quarter turn makes the frame 2 wide and 4 high, the left half on top.
        assertEquals(2, card.getWidth());
        // Rows 0 and 1 hold the white left half and rows 2 and 3 the black right half. The crop
        // keeps rows 0 to 2, so (1,1) is still white and (0,2) is the first black row.
        assertEquals(3, card.getHeight());
        assertEquals(Color.WHITE, card.getPixel(0, 0));
        assertEquals(Color.WHITE, card.getPixel(1, 1));
        assertEquals(Color.BLACK, card.getPixel(0, 2));
    }

    @Test
    public void errorRules() throws RemoteException {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // A null bundle makes detect throw instead of returning a failure code.
        assertThrows(RemoteException.class, () -> decoder.detect(null, bitmapFrame(bitmap), options));
        // A 3-wide rect does not fit the 2-wide rotated frame.
        assertThrows(RemoteException.class,
            () -> decoder.detect(new Bundle(), nv21Frame(new byte[12], 4, 2, new Rect(0, 0, 3, 3)), options));
        // 11 bytes are one short of the 4 × 2 + 4 × 2 / 2 = 12 that a 4 by 2 NV21 frame needs.
        assertThrows(RemoteException.class,
            () -> decoder.detect(new Bundle(), nv21Frame(new byte[11], 4, 2, new Rect(0, 0, 1, 1)), options));

        // A last value of "x" still gives a parcel, but with retCode -1 and sideType 0.
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "x");
        IcrDetectorParcel card = decoder.detect(new Bundle(), bitmapFrame(bitmap), options);
        assertEquals(-1, card.retCode);
        assertEquals(0, card.sideType);

        // With only six values, the output is rejected as a whole: no fields and no bitmap are
        // copied, only retCode -1.
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0");
        card = decoder.detect(new Bundle(), bitmapFrame(bitmap), options);
        assertNull(card.name);
        assertNull(card.cardBitmap);
        assertEquals(-1, card.retCode);
    }

    private static IcrDetectorFrameParcel bitmapFrame(Bitmap bitmap) {
        IcrDetectorFrameParcel frame = new IcrDetectorFrameParcel();
        frame.bitmap = bitmap;
        return frame;
    }

    /**
     * Every NV21 frame here uses rotation 1, the quarter turn that readsACroppedRotatedNv21Frame
     * relies on.
     */
    private static IcrDetectorFrameParcel nv21Frame(byte[] bytes, int width, int height, Rect rect) {
        IcrDetectorFrameParcel frame = new IcrDetectorFrameParcel();
        frame.bytes = bytes;
        frame.width = width;
        frame.height = height;
        frame.rotation = 1;
        frame.rect = rect;
        return frame;
    }
}
