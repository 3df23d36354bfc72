package model;

/**
 * One heart-rate reading as stored in "hr_list": the value as whole-number text, the date as
 * "yyyy/MM/dd" and the state code of the add screen.
 */
public class HrRecord {
    public Integer status;
    public String time;
    public String value;
}
