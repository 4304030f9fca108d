/*
 * Maps a preset's nine visual slots to data indices under one of three layouts, and decides which
 * data indices stay active when fewer than nine rows are shown. Each constant reads its own row of
 * two parallel tables by ordinal, so table rows must follow declaration order. activeVisualRow
 * combines both lookups to give a compact row position among active slots.
 */
package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * 预设格子布局排列方式
 *
 * 每种模式包含两部分：
 * - visualToData: 视觉槽位(0-8) → 数据索引
 * - reductionOrder: 缩减时的禁用顺序(8个元素)，数据索引，决定哪些槽被禁用
 */
public enum PresetOrder implements StringRepresentable {
    /** 从下到上填充 */
    BOTTOM_TO_TOP("bottom_to_top"),
    /** 从上到下填充 */
    TOP_TO_BOTTOM("top_to_bottom"),
    /** 工程布局: 按列分组
     *  视觉槽位0-2对应数据{8,5,2}, 3-5对应数据{7,4,1}, 6-8对应数据{6,3,0} */
    ENGINEERING("engineering");

    private static final int[][] VISUAL_TO_DATA = {
            {8, 7, 6, 5, 4, 3, 2, 1, 0},           // BOTTOM_TO_TOP
            {0, 1, 2, 3, 4, 5, 6, 7, 8},           // TOP_TO_BOTTOM
            {8, 5, 2, 7, 4, 1, 6, 3, 0},           // ENGINEERING
    };

    /** 缩减时的禁用顺序，共8个元素（行数小于9时 disabledCount = 9 - rows）
     *  每行一个完整序列，用前(9-rows)个 */
    private static final int[][] REDUCTION_ORDER = {
            {8, 7, 6, 5, 4, 3, 2, 1},              // BOTTOM_TO_TOP
            {8, 7, 6, 5, 4, 3, 2, 1},              // TOP_TO_BOTTOM
            {8, 5, 2, 7, 4, 1, 6, 3},              // ENGINEERING
    };

    public static final Codec<PresetOrder> CODEC = StringRepresentable.fromEnum(PresetOrder::values);

    private final String name;

    PresetOrder(String name) {
        this.name = name;
    }

    /** 视觉槽位(0-8) → 数据索引(0-8) */
    public int visualToData(int visualRow) {
        // An out-of-range slot yields data index 0 rather than throwing.
        if (visualRow < 0 || visualRow > 8) return 0;
        return VISUAL_TO_DATA[this.ordinal()][visualRow];
    }

    /**
     * 检查某个数据索引在指定行数时是否有效（未被禁用）
     * 由 REDUCTION_ORDER 决定
     */
    public boolean isActive(int dataIndex, int rows) {
        if (rows >= 9) return true;
        if (dataIndex < 0 || dataIndex > 8) return false;
        int disabledCount = 9 - rows;
        int[] order = REDUCTION_ORDER[this.ordinal()];
        // Only the first 9 - rows entries are disabled; e.g. ENGINEERING with 7 rows disables data
        // 8 and 5.
        for (int i = 0; i < disabledCount; i++) {
            if (order[i] == dataIndex) return false;
        }
        return true;
    }

    /**
     * 将数据索引转换为按视觉顺序排列的活跃槽位行号。
     * 完全由 isActive() 决定；未找到时返回0
     */
    public int activeVisualRow(int dataIndex, int rows) {
        // Counts only active slots before the match. Example: BOTTOM_TO_TOP with 7 rows skips
        // visual 0 and 1 (data 8, 7), so data 6 gets row 0.
        int count = 0;
        for (int v = 0; v < 9; v++) {
            int d = visualToData(v);
            if (!isActive(d, rows)) continue;
            if (d == dataIndex) return count;
            count++;
        }
        // An inactive or unmatched index also returns 0, the same as the first active row.
        return 0;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
