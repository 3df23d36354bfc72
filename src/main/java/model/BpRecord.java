package model;

/**
 * One blood-pressure reading as stored in "bp_list": both values as whole-number text, the date as
 * "yyyy/MM/dd" and the state code of the add screen.
 */
public class BpRecord {
    public Integer status;
    public String time;
    public String systolic;
    public String diastolic;
}
