/*
 * Builds a greenDAO schema describing the app's local database tables and runs DaoGenerator to
 * write the entity, DAO, DaoMaster and DaoSession sources into the app's source tree. main creates
 * the Schema with a version and a target package. setUpBioLockSchema then registers each table
 * through one add method per entity, and each method declares that entity's properties in column
 * order. Only after that does generateAll emit code, so every entity must be added before that
 * call.
 */
package com.brinovia.android.daogenerator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Generator {
    /**
     * Written into the generated DaoMaster as the schema version; the on-device database is
     * compared against it, so it must be raised whenever a table or column changes.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Relative path, resolved against the working directory, so the generator has to be run from
     * the project root; greenDAO refuses to generate if this directory does not exist.
     */
    private static final String OUTPUT_DIR = "app/src/main/java/"; //生成的目录
    /**
     * Java package for every generated entity and DAO class; the files land in OUTPUT_DIR plus
     * this package as folders.
     */
    private static final String PACKAGE_NAME_DATABASE = "com.dranolix.timecubeapp.database";

	/**
	 * Run as a plain Java program at build time, not inside the app; any schema error surfaces as
	 * the thrown exception.
	 */
	public static void main(String[] args) throws Exception {
        Schema bioLockSchema = new Schema(DATABASE_VERSION, PACKAGE_NAME_DATABASE);
        setUpBioLockSchema(bioLockSchema);
        // Overwrites previously generated files; hand-written code survives only inside keep
        // sections of entities that have them enabled.
        new DaoGenerator().generateAll(bioLockSchema, OUTPUT_DIR);
	}

    private static void setUpBioLockSchema(Schema schema) {
        addEmployee(schema);
        addDepartment(schema);
        addTrack(schema);
        addMessage(schema);
        addAttRecord(schema);
        addUUDevice(schema);
        addUUSummaryData(schema);
        addUUDetailData(schema);
        addDraftApproval(schema);
        schema.enableKeepSectionsByDefault();
    }

    private static void setUpDeviceInfoSchema(Schema schema) {
        schema.enableKeepSectionsByDefault();
    }

    /**
     * Employee rows are keyed by emp_id, a caller-supplied Long rather than an autoincrement id,
     * so inserting the same emp_id twice collides on the key. implementsSerializable adds
     * java.io.Serializable to the generated class, so instances can be passed in Bundles and
     * Intents.
     */
    private static void addEmployee(Schema schema) {
        Entity employee = schema.addEntity("Employee");
        employee.implementsSerializable();
        employee.addLongProperty("emp_id").primaryKey();
        employee.addLongProperty("cube_id");
        // notNull makes the column NOT NULL and the generated field a primitive long; every other
        // Long here stays a nullable boxed Long.
        employee.addLongProperty("dept_id").notNull();
        employee.addLongProperty("cmp_id");
        employee.addLongProperty("join_date");
        employee.addLongProperty("leave_date");
        employee.addStringProperty("first_name");
        employee.addStringProperty("sort_key");
        employee.addStringProperty("last_name");
        employee.addStringProperty("name_spell");
        employee.addStringProperty("job_number");
        employee.addStringProperty("emp_photo_path");
        employee.addIntProperty("gender");
        employee.addIntProperty("data_flag");
        employee.addStringProperty("nation");
        employee.addStringProperty("email");
        employee.addIntProperty("emp_status");
        employee.addStringProperty("phone");
        employee.addLongProperty("birthday");
        employee.addStringProperty("job_title");
        employee.addIntProperty("login_count");
        employee.addLongProperty("create_timestamp");
        employee.addLongProperty("update_timestamp");
    }

    /**
     * The key is dept_id even though cmp_id is declared first, because property order only sets
     * column order. parent_dept_id links to another department by value alone; no relation is
     * declared.
     */
    private static void addDepartment(Schema schema) {
        Entity department = schema.addEntity("Department");
        department.addLongProperty("cmp_id");
        department.addLongProperty("dept_id").primaryKey();
        department.addLongProperty("parent_dept_id");
        department.addStringProperty("dept_code");
        department.addStringProperty("dept_name");
        department.addIntProperty("data_flag");
        department.addLongProperty("create_timestamp");
        department.addLongProperty("update_timestamp");
    }

    private static void addTrack(Schema schema){
        // addIdProperty adds the Long key "id", stored as column _id.
        Entity track = schema.addEntity("Track");
        // With autoincrement, inserting an entity whose id is null gets the next id, and SQLite
        // never reuses ids of deleted rows.
        track.addIdProperty().primaryKey().autoincrement();
        track.addIntProperty("locRange");
        track.addIntProperty("locTaskId");
        track.addLongProperty("empId");
        track.addLongProperty("localTime");
        track.addStringProperty("locName");
        track.addIntProperty("eventType");//track event type
        track.addLongProperty("cmpId");
        track.addDoubleProperty("locLatitude");
        track.addDoubleProperty("locLongtitude");
    }

    private static void addMessage(Schema schema) {
        Entity message = schema.addEntity("Message");
        // Same auto-assigned Long id as Track; Serializable so a message can be handed between
        // screens.
        message.addIdProperty().primaryKey().autoincrement();
        message.implementsSerializable();
        message.addLongProperty("code");
        message.addStringProperty("message");
        message.addIntProperty("status");
        message.addStringProperty("level");
        message.addLongProperty("messageId");
        message.addIntProperty("msgCode");
        message.addLongProperty("time");
        message.addStringProperty("content");
        message.addLongProperty("fromCubeId");
        message.addLongProperty("fromCmpId");
        message.addStringProperty("fromEmpPhotoPath");
        message.addStringProperty("fromName");
        message.addLongProperty("toCubeId");
        message.addLongProperty("toCmpId");
        message.addStringProperty("toEmpPhotoPath");
        message.addStringProperty("toName");
        message.addIntProperty("approveStatus");
        message.addLongProperty("locPicManId");
        message.addIntProperty("locRoleType");
        message.addLongProperty("locTaskId");
    }

    /**
     * Dates and times are kept as strings here, unlike the long millisecond-style fields of Track
     * and DraftApproval, so they sort and compare as text.
     */
    private static void addAttRecord(Schema schema) {
        Entity attRecord = schema.addEntity("AttRecord");
        attRecord.addIdProperty().primaryKey().autoincrement();
        attRecord.addStringProperty("subAttTypeName");
        attRecord.addStringProperty("name");
        attRecord.addLongProperty("empId");
        attRecord.addStringProperty("attDate");
        attRecord.addStringProperty("timeShift");
        attRecord.addStringProperty("startTime");
        attRecord.addStringProperty("endTime");
        attRecord.addStringProperty("jobNumber");
    }

    private static void addMessageSenderOrReceiver(Schema schema) {
        Entity messageSenderOrReceiver = schema.addEntity("MessageSenderOrReceiver");
        messageSenderOrReceiver.addLongProperty("cubeId");
        messageSenderOrReceiver.addLongProperty("cmpId");
        messageSenderOrReceiver.addLongProperty("empPhotoPath");
        messageSenderOrReceiver.addLongProperty("name");
    }

    /**
     * Keyed by the String BSSID, so at most one row per BSSID; SSID is an ordinary nullable
     * column.
     */
    private static void addUUDevice(Schema schema){
        Entity UuDevice = schema.addEntity("UuDevice");
        UuDevice.implementsSerializable();
        UuDevice.addStringProperty("SSID");
        UuDevice.addStringProperty("BSSID").primaryKey();
        // networkId, right and udkPort are notNull, giving primitive int fields that default to 0
        // when not set.
        UuDevice.addIntProperty("networkId").notNull();
        UuDevice.addStringProperty("wifiPwd");
        UuDevice.addStringProperty("aliases");
        UuDevice.addBooleanProperty("isUuDevice");
        UuDevice.addStringProperty("bindHwId");
        UuDevice.addStringProperty("bindPin");
        UuDevice.addStringProperty("bindName");
        UuDevice.addStringProperty("bindPwd");
        UuDevice.addIntProperty("right").notNull();
        UuDevice.addStringProperty("udkPwd");
        UuDevice.addIntProperty("udkPort").notNull();
    }


    /**
     * No primary key is declared, unlike most entities above; the notNull counts become primitive
     * ints, while work hours are kept as strings.
     */
    private static void addUUSummaryData(Schema schema) {
        Entity UuSummaryData = schema.addEntity("UuSummaryData");
        UuSummaryData.addStringProperty("pin");
        UuSummaryData.addStringProperty("name");
        UuSummaryData.addStringProperty("department");
        UuSummaryData.addStringProperty("stdWorkHour");
        UuSummaryData.addStringProperty("realWorkHour");
        UuSummaryData.addIntProperty("stdAttDay").notNull();
        UuSummaryData.addIntProperty("realAttDay").notNull();
        UuSummaryData.addStringProperty("repStartDate");
        UuSummaryData.addStringProperty("repEndDate");
        UuSummaryData.addIntProperty("overTimeHour").notNull();
        UuSummaryData.addIntProperty("absentDay").notNull();
        UuSummaryData.addIntProperty("cmpEmpNum").notNull();
    }

    /**
     * Also keyless; the four minute counts are notNull primitives, so an absent value reads as 0
     * rather than null.
     */
    private static void addUUDetailData(Schema schema) {
        Entity UuDetailData = schema.addEntity("UuDetailData");
        UuDetailData.addStringProperty("pin");
        UuDetailData.addStringProperty("name");
        UuDetailData.addStringProperty("attExptDate");
        UuDetailData.addStringProperty("att1stTZ");
        UuDetailData.addStringProperty("att2ndTZ");
        UuDetailData.addStringProperty("attOtTZ");
        UuDetailData.addIntProperty("lateMin").notNull();
        UuDetailData.addIntProperty("leaveMin").notNull();
        UuDetailData.addIntProperty("OtMin").notNull();
        UuDetailData.addIntProperty("absentMin").notNull();
    }

    /**
     * Auto-id table for approval drafts; times are longs and the location is split into two double
     * columns, longitude then latitude.
     */
    private static void addDraftApproval(Schema schema) {
        Entity bean = schema.addEntity("DraftApproval");
        bean.addIdProperty().primaryKey().autoincrement();
        bean.addStringProperty("address");
        bean.addStringProperty("reason");
        bean.addStringProperty("photoUrl");
        bean.addStringProperty("title");
        bean.addStringProperty("name");
        bean.addLongProperty("commitDate");
        bean.addLongProperty("endTime");
        bean.addLongProperty("startTime");
        bean.addLongProperty("punchTime");
        bean.addLongProperty("empId");
        bean.addLongProperty("approveManId");
        bean.addLongProperty("cmpId");
        bean.addIntProperty("type");
        bean.addLongProperty("subType");
        bean.addIntProperty("totalMinutes");
        bean.addDoubleProperty("coordLon");
        bean.addDoubleProperty("coordLat");
    }

}
