/*
 * Maps resource names to integer resource ids at runtime by loading a package's generated R nested
 * classes through Class.forName and reading their static fields by name. The constructor resolves
 * one Class per resource type once and stores it. Each typed getter hands the matching Class to
 * getResId or getResIds, which report a class that could not be loaded as -2 or null and a failed
 * field read as -1 or null. getInstance caches one instance built from the first Context's package
 * name, while the public constructor can build further instances for other package names. The
 * styleable helpers combine these lookups to build attr id arrays and to find an attribute's
 * position within such an array.
 */
package com.mitanix.tools.res;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.ReflexUtils;

/**
 * resId 索引工具
 *
 * 各资源类型的 R 内部类在构造函数中通过反射初始化。
 */
public class ResIdUtils {
    private final static String ADD_TAG = "ResReflex";

    /**
     * Declared volatile so that, with the double-checked locking in getInstance, another thread
     * never sees a reference to a partly constructed instance.
     */
    private static volatile ResIdUtils INSTANCE = null;

    /**
     * Prefix for every R class name; when it is null or empty, every Class field below stays null.
     */
    private String mPackageName;

    /**
     * Each Class field holds the R$<type> class, or null if loading failed, and is assigned only
     * in the constructor.
     */
    private Class<?> CAnimator = null;

    private Class<?> CAnim = null;

    private Class<?> CArray = null;

    private Class<?> CAttr = null;

    private Class<?> CBool = null;

    private Class<?> CColor = null;

    private Class<?> CDimen = null;

    private Class<?> CDrawable = null;

    private Class<?> CId = null;

    private Class<?> CInteger = null;

    private Class<?> CLayout = null;

    private Class<?> CMipmap = null;

    private Class<?> CPlurals = null;

    private Class<?> CRaw = null;

    private Class<?> CString = null;

    private Class<?> CStyle = null;

    private Class<?> CStyleable = null;

    private Class<?> CXml = null;

    /**
     * Only the first caller's package name is used; later calls with a different Context still get
     * that same instance.
     */
    public static ResIdUtils getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized (ResIdUtils.class) {
                if(INSTANCE == null) {
                    INSTANCE = new ResIdUtils(context.getPackageName());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * All 18 type classes are loaded eagerly. A failure is logged and leaves that field null, so
     * later lookups for that type return -2 instead of throwing.
     */
    public ResIdUtils(String packageName) {
        mPackageName = packageName;

        // init R classes for each resource type
        CAnim = initClass(Type.anim);
        CAnimator = initClass(Type.animator);
        CArray = initClass(Type.array);
        CAttr = initClass(Type.attr);
        CBool = initClass(Type.bool);
        CColor = initClass(Type.color);
        CDimen = initClass(Type.dimen);
        CDrawable = initClass(Type.drawable);
        CId = initClass(Type.id);
        CInteger = initClass(Type.integer);
        CLayout = initClass(Type.layout);
        CMipmap = initClass(Type.mipmap);
        CPlurals = initClass(Type.plurals);
        CRaw = initClass(Type.raw);
        CString = initClass(Type.string);
        CStyle = initClass(Type.style);
        CStyleable = initClass(Type.styleable);
        CXml = initClass(Type.xml);
    }

    /**
     * Nested classes are loaded by their binary name with '$', e.g. package "a.b" and type
     * "string" give "a.b.R$string".
     */
    private Class<?> initClass(String typeName) {
        try {
            // TextUtils.isEmpty is true for both null and "", so both cases log and return null
            // without calling Class.forName.
            if (!TextUtils.isEmpty(mPackageName))
                return Class.forName(mPackageName + ".R$" + typeName);
            else {
                XlcwLog.privateE(ADD_TAG, "Exception: PackageName = Null");
                return null;
            }
        } catch (ClassNotFoundException e) {
            XlcwLog.protectedE(ADD_TAG, "ClassNotFoundException: " + e.getMessage());
            return null;
        }
    }

    public int getAnimResIDByResName(String name) {
        return getResId(CAnim, name);
    }

    public int getAnimatorResIDByResName(String name) {
        return getResId(CAnimator, name);
    }

    public int getAttrResIDByResName(String name) {
        return getResId(CAttr, name);
    }

    public int getBoolResIDByResName(String name) {
        return getResId(CBool, name);
    }

    public int getColorResIDByResName(String name) {
        return getResId(CColor, name);
    }

    public int getDimenResIDByResName(String name) {
        return getResId(CDimen, name);
    }

    public int getDrawableResIDByResName(String name) {
        return getResId(CDrawable, name);
    }

    public int getIdResIDByResName(String name) {
        return getResId(CId, name);
    }

    public int getIntegerResIDByResName(String name) {
        return getResId(CInteger, name);
    }

    public int getLayoutResIDByResName(String name) {
        return getResId(CLayout, name);
    }

    public int getMipmapResIDByResName(String name) {
        return getResId(CMipmap, name);
    }

    public int getPluralsResIDByResName(String name) {
        return getResId(CPlurals, name);
    }

    public int getRawResIDByResName(String name) {
        return getResId(CRaw, name);
    }

    public int getStringResIDByResName(String name) {
        return getResId(CString, name);
    }

    public int getStyleResIDByResName(String name) {
        return getResId(CStyle, name);
    }

    public int getStyleableResIDByResName(String name) {
        return getResId(CStyleable, name);
    }

    /**
     * Styleable arrays are int[] fields rather than single ints, so they go through getResIds
     * instead of getResId.
     */
    public int[] getStyleableResIDsByResName(String name) {
        return getResIds(CStyleable, name);
    }

    // Styleable 属性字段名的形式为 styleable名_属性名
    public int getStyleableByStyleableResName(String styleablesResName, String filedName){
        // Names are joined with an underscore, e.g. ("MyView", "textSize") looks up
        // "MyView_textSize". In Android's generated R this field holds the attribute's index
        // within the MyView array, not an attr id.
        return getStyleableResIDByResName(styleablesResName + "_" + filedName);
    }

    public int getXmlResIDByResName(String name) {
        return getResId(CXml, name);
    }

    /**
     * Three outcomes: -2 when the type class was never loaded, -1 when the reflective read throws,
     * otherwise the int that ReflexUtils.getInt returned.
     */
    private int getResId(Class<?> classResource, String name) {
        if (classResource == null) {
            XlcwLog.protectedE(ADD_TAG, "getRes("+ null+ "," + name + ") -> ResClass is not initialized.");
            return -2;
        }
        int tmpValue = -1;

        try {
            tmpValue = ReflexUtils.getInt(classResource, name);
        } catch (Exception e) {
            XlcwLog.protectedE(ADD_TAG, "Error getRes(" + classResource.getName() + ", " + name + ")");
            return -1;
        }

        return tmpValue;
    }

    /**
     * Both failure kinds return null, so callers cannot tell an unloaded class from a missing
     * field. A field that is not an int[] fails the cast, which is caught and also gives null.
     */
    private int[] getResIds(Class<?> classResource, String name) {
        if (classResource == null) {
            XlcwLog.protectedE(ADD_TAG, "getResIds("+ null+ "," + name + ") -> ResClass is not initialized.");
            return null;
        }

        int[] tmpValue;
        try {
            tmpValue = (int[]) ReflexUtils.getObject(classResource, name);
        } catch (Exception e) {
            XlcwLog.protectedE(ADD_TAG, "Error getResIds(" + classResource.getName() + ", " + name + ")");
            return null;
        }

        return tmpValue;
    }

    /**
     * 按属性名称获取 attr id 数组
     *
     * @param attrResName 属性名称
     * @return 各属性对应的 attr id，参数为空时返回 null
     */
    public int[] getStyleableAttrIdsByAttrResNames(String...attrResName){
        // Null or zero-length input gives null rather than an empty array. A name that fails to
        // resolve leaves -2 or -1 at its slot, so positions stay aligned with the names.
        if (attrResName != null && attrResName.length > 0){
            int[] attrIds = new int[attrResName.length];
            for (int i = 0, size = attrResName.length; i < size; i++){
                attrIds[i] = getAttrResIDByResName(attrResName[i]);
            }
            return attrIds;
        }

        return null;
    }

    /**
     * The array holds names and is compared with equals. The first matching index is returned, so
     * with duplicates the earliest wins. Null or empty input, an empty name, or no match gives -1.
     */
    public int getStyleableAttrIdCodeByResNames(String[] attrIds , String attrResName){
        if (attrIds != null && attrIds.length > 0) {
            if (!TextUtils.isEmpty(attrResName)) {
                for (int i = 0; i < attrIds.length; i++) {
                    if (attrResName.equals(attrIds[i])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getStyleableAttrIdCodeByAttsIds(int[] nAttrIds , String attrResName){
        // The name is resolved to an attr id first. A failed lookup yields -1 or -2, which then
        // matches any entry holding that same code, such as a failed slot from
        // getStyleableAttrIdsByAttrResNames.
        int attrId = getAttrResIDByResName(attrResName);
        if (nAttrIds != null && nAttrIds.length > 0) {
            for (int i = 0; i < nAttrIds.length; i++) {
                if (nAttrIds[i] == attrId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Each constant is the simple name of an R nested class that initClass appends after "R$".
     */
    public interface Type {
        String anim = "anim";
        String animator = "animator";
        String array = "array";
        String attr = "attr";
        String bool = "bool";
        String color = "color";
        String dimen = "dimen";
        String drawable = "drawable";
        String id = "id";
        String integer = "integer";
        String layout = "layout";
        String mipmap = "mipmap";
        String plurals = "plurals";
        String raw = "raw";
        String string = "string";
        String style = "style";
        String styleable = "styleable";
        String xml = "xml";

    }

}
