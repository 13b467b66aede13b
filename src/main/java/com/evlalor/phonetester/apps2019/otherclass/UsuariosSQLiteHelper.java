/*
 * Keeps one integer in the single-column table wifi and copies it into wifitest.anuncio.
 * cargausuario and CompruebaBD open the writable database into the static base field and create
 * the table if missing. One of them must run before Insertar or liberarBD use base. Insertar drops
 * and recreates the table so it holds only the new value, and onUpgrade likewise discards the
 * stored data.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlalor.phonetester.apps2019.activity.wifitest;

public class UsuariosSQLiteHelper extends SQLiteOpenHelper {

	

	String banana = "Record ";
	
	private static SQLiteDatabase base;
	
    String creartabladatos="create table if not exists  wifi" 
	        +" (anuncio integer DEFAULT 1 ); ";
    public UsuariosSQLiteHelper(Context contexto,String nombre,SQLiteDatabase.CursorFactory factory, int version) {
		super(contexto, nombre, factory, version);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(creartabladatos);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		db.execSQL("DROP TABLE IF EXISTS wifi");
		db.execSQL(creartabladatos);
	}
	
	
	public boolean cargausuario(){
		try{
	   	 base = this.getWritableDatabase();
			 base.execSQL(creartabladatos);
	   	
		  	  Cursor c = base.rawQuery("select * from wifi ", null);
		  	  if (c.moveToFirst()) {
		      // Only the first row's column is read; an empty table leaves wifitest.anuncio
		      // unchanged.
		      wifitest.anuncio =c.getInt(0);
		  		  	  }
		  	  c.close();
		  	  
		  	  // Returns false whether or not a row was found.
		  	  return false;
		  }
	   	catch(Exception ex){
	   		return false;
	   	}
	     }
	
	 public boolean Insertar(int valor){
		 try{
			   ContentValues nuevoRegistro1 = new ContentValues();
			   nuevoRegistro1.put("anuncio", valor);
			 
			   base.execSQL("DROP TABLE IF EXISTS wifi");
			   base.execSQL(creartabladatos);						   
			
			   base.insert("wifi", null, nuevoRegistro1);
			   return true;
		 }
			   catch(Exception ex){
				   return false;
			   }
		 
	 }
	 public boolean liberarBD(){
		 base.execSQL("DROP TABLE IF EXISTS wifi");
		 base.close();
		 return true;
		 
	 }
	 
	 /**
	  * Returns true only if the table has at least one row; any exception gives false.
	  */
	 public boolean CompruebaBD(){
		 try{
			 base = this.getWritableDatabase();
			 base.execSQL(creartabladatos);

		  	  Cursor c = base.rawQuery("select * from wifi ", null);
		  	  if (c.moveToFirst()) {
		      c.close();
		      return true;
		  	  }
		  	  c.close();
		  	  return false;
		 }
		 catch(Exception ex){
			 
			 return false;
		 }
	 }
	  
}
