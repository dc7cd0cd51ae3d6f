/*
 * Holds three int targets for sex, time and age, which the constructor sets together and the
 * setters can change one at a time.
 */
package com.melveto.forum.entity.pai;

public class PaiNearbyDiaogEntity {

    private int sex_target;
    private int time_target;
    private int age_target;

    public int getSex_target() {
        return sex_target;
    }

    public void setSex_target(int sex_target) {
        this.sex_target = sex_target;
    }

    public int getTime_target() {
        return time_target;
    }

    public void setTime_target(int time_target) {
        this.time_target = time_target;
    }

    public int getAge_target() {
        return age_target;
    }

    public void setAge_target(int age_target) {
        this.age_target = age_target;
    }

    /**
     * The only constructor, so the class has no no-argument form and all three values must be
     * supplied when an instance is created.
     */
    public PaiNearbyDiaogEntity(int sex_target, int time_target, int age_target) {
        this.sex_target = sex_target;
        this.time_target = time_target;
        this.age_target = age_target;
    }
}
