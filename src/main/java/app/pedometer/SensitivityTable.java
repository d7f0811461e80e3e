/*
 * Stores 20 step-length factors, all 1.0 when built, with an offset, a counter held in sequence
 * and a status held in count; status is 2 on construction, and 1 marks data that
 * PedometerManager.applySensitivity should copy in.
 */
package app.pedometer;

/**
 * 歩幅係数テーブルデータclass
 *
 */
public class SensitivityTable {

    private int count;
    private float offset;
    private float[] factors = new float[20];
    private int sequence;

    protected SensitivityTable() {
        count = 2;
        for(int i = 0; i < 20; i++) {
            factors[i] = 1.0f;
        }
        sequence = 0;
        offset = 0.0f;
    }


    /**
     * 係数データを取得する.
     * @return 係数データ
     */
    public final float[] getFactors() {
        // Returns the live array, so a caller that writes to it changes this table; setFactors, by
        // contrast, stores a copy.
        return factors;
    }

    /**
     * 係数テーブルのカウント値を取得する.
     * @return 係数テーブルのカウント値
     */
    public final int getCount() { return sequence; }

    /**
     * 係数テーブルの利用状態を取得する.
     * @return 利用状態
     */
    public final int getStatus() {
        return count;
    }


    protected final void setFactors(float[] sf) {
        factors = sf.clone();
    }
    protected final void setCount(int n) { sequence = n; }
    protected final void setOffset(float ofst) { offset = ofst; }
    protected final void setStatus(int status) { count = status; }
    public final float getOffset() { return offset; }
}
