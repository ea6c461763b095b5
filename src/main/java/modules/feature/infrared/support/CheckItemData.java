/*
 * Three parallel tables indexed by item position 0–8: display name, menu icon and guide image.
 * names[i], icons[i] and guideImages[i] describe the same place, so all three must keep nine
 * entries in the same order; a position outside 0–8 throws ArrayIndexOutOfBoundsException.
 */
package modules.feature.infrared.support;

import com.raldator.infrared_detection.ui.R;

/**
 * The nine places to check, by item index 0–8.
 */
public class CheckItemData {

    public static final String[] names = {"插座", "烟雾报警器", "电视机", "空调", "床头", "镜子", "挂画", "路由器", "台灯"};

    public static final int[] icons = {R.mipmap.ic_check_item_1, R.mipmap.ic_check_item_2, R.mipmap.ic_check_item_3,
            R.mipmap.ic_check_item_4, R.mipmap.ic_check_item_5, R.mipmap.ic_check_item_6,
            R.mipmap.ic_check_item_7, R.mipmap.ic_check_item_8, R.mipmap.ic_check_item_9};

    public static final int[] guideImages = {R.mipmap.ic_check_guide_1, R.mipmap.ic_check_guide_2, R.mipmap.ic_check_guide_3,
            R.mipmap.ic_check_guide_4, R.mipmap.ic_check_guide_5, R.mipmap.ic_check_guide_6,
            R.mipmap.ic_check_guide_7, R.mipmap.ic_check_guide_8, R.mipmap.ic_check_guide_9};
}
