package model;

/**
 * One blood-glucose reading as stored in "bg_list": the value as text, the date as "yyyy/MM/dd"
 * and the state code of the add screen.
 */
public class BgRecord {
    public Integer status;
    public String time;
    public String value;
}
