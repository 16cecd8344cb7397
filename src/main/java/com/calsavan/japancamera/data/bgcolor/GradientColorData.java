/*
 * Provides a static list of twenty integer pairs for gradient background choices, filled on first
 * use. The same twenty pairs appear, in the same order, in FgColorData after its first entry.
 */
package com.calsavan.japancamera.data.bgcolor;

import java.util.ArrayList;
import java.util.List;

/*
*渐变背景颜色工具类
*
* */
public class GradientColorData {

    /**
     * Shared by every caller: getColors returns this instance, so edits made by a caller persist.
     */
    private static List<int[]> colors = new ArrayList<>();

    public static List<int[]> getColors() {
        // Filled only while empty, so repeat calls return the same twenty entries instead of
        // appending them again.
        if (colors.size() == 0){
            colors.add(new int[]{-5598764,-540694});
            colors.add(new int[]{-340286,-25440});
            colors.add(new int[]{-7223812,-2309124});
            colors.add(new int[]{-4135173,-6109443});
            colors.add(new int[]{-1581847,-209679});
            colors.add(new int[]{-5389842,-539925});
            colors.add(new int[]{-78871,-25439});
            colors.add(new int[]{-214623,-5154});
            colors.add(new int[]{-8452,-339770});
            colors.add(new int[]{-1249810,-197894});
            colors.add(new int[]{-1183500,-1644048});
            colors.add(new int[]{-328995,-1449991});
            colors.add(new int[]{-2298916,-4005947});
            colors.add(new int[]{-1773828,-5189905});
            colors.add(new int[]{-660501,-86360});
            colors.add(new int[]{-33143,-33129});
            colors.add(new int[]{-3191128,-11964490});
            colors.add(new int[]{-9218614,-1269620});
            colors.add(new int[]{-7806982,-14517537});
            colors.add(new int[]{-5462273,-13767241});
        }
        return colors;
    }
}
