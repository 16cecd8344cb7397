/*
 * Maps a background index to a rectangle inside that image, stored as "x,y,endx,endy" strings and
 * returned as x, y, width and height. The table has twenty entries, the same count as
 * OutBgImageData's list. Two private helpers round a quotient to two decimals.
 */
package com.calsavan.japancamera.data;

import android.content.Context;

import java.text.DecimalFormat;

public class OutBgLocData {

    //x,y,endx,endy//表示区域
    private static String[] loc = {
            "171,190,814,571",
            "205,119,781,407",
            "231,159,776,347",
            "283,152,731,332",
            "56,450,758,615",
            "168,418,821,625",
            "298,127,681,594",
            "256,345,754,614",
            "182,253,822,546",
            "209,216,770,549",
            "123,102,863,420",
            "326,415,670,638",
            "136,171,766,669",
            "186,178,832,580",
            "64,108,923,647",
            "58,45,924,411",
            "212,129,790,505",
            "389,243,610,496",
            "134,124,860,558",
            "293,197,694,500"
    };

    /*
    * 传递区域：x,y,宽,高
    * */
    public static int[] getLoc(Context context,int n){

        if (context == null)return null;
        int[] loca = new int[4];
        try {
            // Any failure, such as n outside 0..19 or a malformed string, is caught and yields
            // null rather than a half-filled array. Example: entry 0 "171,190,814,571" gives {171,
            // 190, 643, 381}, since 814-171=643 and 571-190=381.
            String[] strings = loc[n].split(",");
            loca[0] = Integer.parseInt(strings[0]);
            loca[1] = Integer.parseInt(strings[1]);
            loca[2] = Integer.parseInt(strings[2]) - Integer.parseInt(strings[0]);
            loca[3] = Integer.parseInt(strings[3]) - Integer.parseInt(strings[1]);
        }catch (Exception e){
            loca = null;
        }

        return loca;
    }

    private static float division(int a,int b){
        // Rounds by way of text: 2/3 is 0.6666667, formatted as "0.67" and parsed back. If parsing
        // fails, as when a zero divisor gives infinity, the result falls back to 1.
        float c = (float)a / (float)b;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            String p = df.format(c);
            c = Float.parseFloat(p);
        }catch (Exception e){
            c = 1;
        }

        return c;
    }

    private static float division(float a,float b){
        float c = a / b;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            String p = df.format(c);
            c = Float.parseFloat(p);
        }catch (Exception e){

            c = 1;
        }
        return c;
    }

}
