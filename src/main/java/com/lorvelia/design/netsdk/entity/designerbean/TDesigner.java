/*
 * One designer list item with public fields. caseImages is a list of TDesignerCaseImage, each
 * pointing back to a case through its caseId.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

import java.util.List;

/**
 * 设计师列表的一项，caseImages 为其案例封面（最多三张）
 */
public class TDesigner {
    public int uid;
    public String nick;
    public String shen;
    public String city;
    public String priceRange;
    public int goodlevel;
    public int rz;
    public String facePic;
    public List<TDesignerCaseImage> caseImages;
}
