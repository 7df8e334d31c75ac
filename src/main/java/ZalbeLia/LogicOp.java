/*
 * Two logical connectives, And and Or, as enum constants.
 */
package ZalbeLia;

public enum LogicOp {
    And, Or
}
