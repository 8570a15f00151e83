package biz.talronix.fasp.fill;

/**
 * NONE leaves signatures undrawn and passes false as flattenForm; PARTIAL and FULL pass true.
 */
public enum FillMode {
    NONE, PARTIAL, FULL
}
