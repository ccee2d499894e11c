/*
 * Holds fixed settings for working with the portal: page addresses, text marker strings, dataset
 * field names and integer operation codes. PORTAL_URL is read from the sfb.portal.url system
 * property once, when the class is initialized, so setting the property later has no effect. All
 * other addresses are literals.
 */
package com.solrevex.htmltools;

public class Configuration {

	 /**
	  * Base address of the SFB portal, from the system property sfb.portal.url.
	  */
	 public static final String PORTAL_URL = System.getProperty("sfb.portal.url", "https://infolayer-portal.example");

	//auth
	 public static final String AUTH_USER_URL =  "http://portal.example/INTERN/solrevex-loggedin.html";
	 /**
	  * Markers come in START/END pairs: every start marker ends in ### and every end marker begins
	  * with ###.
	  */
	 public static final String AUTH_USER_START = "USERNAME*START###";
	 public static final String AUTH_USER_END = "###USERNAME*END";
	 public static final String AUTH_USERID_START = "USERID*START###";
	 public static final String AUTH_USERID_END = "###USERID*END";
	 /**
	  * These addresses are fixed strings and do not follow the sfb.portal.url property; changing
	  * that property leaves them unchanged.
	  */
	 public static final String AUTH_LOGIN_URL = "http://portal.example/INTERNAL/index.html";
	 public static final String AUTH_POST_LOGIN_URL = "http://portal.example/post-login.html";
	 public static final String AUTH_POST_LOGOUT_URL = "http://portal.example/post-logout.html";
	 public static final String AUTH_POST_EXEC_URL = "http://portal.example/post-exec.html";
	 public static final String AUTH_POST_EDIT_URL = "http://portal.example/post-edit.html";
	 
	 //project homepage
	 public static final String AUTH_SFB876_URL = "http://portal.example";

	 //simple datasets list sizes
	 public static final String ACCESSRIGHTS_SIZE_START = "ACCESSRIGHTS*SIZE###";
	 /**
	  * Size markers use the same word on both sides, such as ACCESSRIGHTS*SIZE, unlike item
	  * markers, whose two sides differ by START and END.
	  */
	 public static final String ACCESSRIGHTS_SIZE_END = "###ACCESSRIGHTS*SIZE";

	 //simple datasets
	 public static final String ACCESSRIGHT_START = "ACCESSRIGHT*START###";
	 public static final String ACCESSRIGHT_END = "###ACCESSRIGHT*END";

	 //projects list size
	 public static final String PROJECTS_SIZE_START = "PROJECTS*SIZE###";
	 public static final String PROJECTS_SIZE_END = "###PROJECTS*SIZE";

	 //simple projects
	 public static final String PROJECT_START = "PROJECT*START###";
	 public static final String PROJECT_END = "###PROJECT*END";

	 //persons list size
	 public static final String PERSONS_SIZE_START = "PERSONS*SIZE###";
	 public static final String PERSONS_SIZE_END = "###PERSONS*SIZE";

	 //simple persons
	 public static final String PERSON_START = "PERSON*START###";
	 public static final String PERSON_END = "###PERSON*END";
	 
	 //url for infolayer objects
	 public static final String INFOLAYER_OBJECTS_URL = "http://portal.example/INTERN/solrevex-objectInfo.html";

	 //infolayer object id and name tags
	 public static final String OBJECT_ID_START = "OBJECT_ID*START###";
	 public static final String OBJECT_ID_END = "###OBJECT_ID*END";
	 public static final String OBJECT_NAME_START = "OBJECT_NAME*START###";
	 public static final String OBJECT_NAME_END = "###OBJECT_NAME*END";
	
	 //datasets tags
	 public static final String DATASETS_DATASETNAME = "name";
	 /**
	  * Dataset field names start in lowercase; DATASETS_DATASETNAME and FILE_NAME share the value
	  * name.
	  */
	 public static final String DATASETS_PROBLEMDESCRIPTION = "problemDescription";
	 public static final String DATASETS_ACCESSRIGHTS = "accessRights";
	 public static final String DATASETS_CONTACT = "contact";
	 public static final String DATASETS_SFBPARTPROJECT = "sfbTeilProject";
	 public static final String DATASETS_PRIVATE_FILE = "privateDatasetFile";
	 public static final String DATASETS_PUBLIC_FILE = "publicDatasetFile";
	 public static final String DATASETS_PRIVATE_AML = "privateAmlFile";
	 public static final String DATASETS_PUBLIC_AML = "publicAmlFile";
	 
	 /**
	  * Capitalized counterparts of the four file field names above; for example, privateAmlFile
	  * becomes PrivateAmlFile.
	  */
	 public static final String PRIVATE_AML = "PrivateAmlFile";
	 public static final String PUBLIC_AML = "PublicAmlFile";
	 public static final String PRIVATE_FILE = "PrivateDatasetFile";
	 public static final String PUBLIC_FILE = "PublicDatasetFile";
	 public static final String ACCESS_PUBLIC = "Public";
	 public static final String FILE_NAME = "name";
	 
	 /**
	  * Distinct codes 1 to 3 for create, get-objects and set-attributes operations; any comparison
	  * between them relies on the values staying unique.
	  */
	 public static final int INFOLAYER_CREATE = 1;
	 public static final int INFOLAYER_GET_OBJECTS = 2;
	 public static final int INFOLAYER_SET_ATTRIBUTES = 3;
}
