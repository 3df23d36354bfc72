package model;

/**
 * The personal data stored as the one "info_data" record: gender 0 unset, 1 male, 2 female;
 * height in cm, weight in kg, the age in years; 0 means not set.
 */
public class InfoData {
    public int gender;
    public int height;
    public float weight;
    public String bloodType = "";
    public int age;
}
