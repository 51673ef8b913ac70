/*
 * Builds two fixed lists of document templates, the docx group and the spreadsheet group, as
 * ResourceItem objects. Each item pairs a thumbnail resource id and a template resource id with a
 * display name and a file extension. The constructor assigns static fields, so every new instance
 * rebuilds both lists and all instances then share them. Before any instance is created, both
 * getters return null.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.ResourceIds;
import com.lanrobex.office.explorer.model.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class TemplateCatalog {
	
	/**
	 * Static, so it holds whatever list the most recently built instance assigned.
	 */
	private static List docxTemplates;
	
	private static List xlsTemplates;

	public TemplateCatalog() {
		// A fresh list is assigned here, so a list fetched from an earlier instance is no longer
		// the one this field points to.
		docxTemplates = new ArrayList();
		docxTemplates.add(new ResourceItem(ResourceIds.blankThumbnail, ResourceIds.blankDocxTemplate, "blank", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.coverLetterThumbnail, ResourceIds.coverLetterTemplate, "Cover Letter", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.officialDocumentThumbnail, ResourceIds.officialDocumentTemplate, "Official Document", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.reportThumbnail, ResourceIds.reportTemplate, "Report", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.resumeThumbnail, ResourceIds.resumeTemplate, "Resume", ".docx"));
		// Items for localized templates sit in the same list as the English ones and differ only
		// in resource ids and display name.
		docxTemplates.add(new ResourceItem(ResourceIds.introductionLetterZhThumbnail, ResourceIds.introductionLetterZhTemplate, "介绍信", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.letterZhThumbnail, ResourceIds.letterZhTemplate, "信件", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.reportZhThumbnail, ResourceIds.reportZhTemplate, "报告", ".docx"));
		docxTemplates.add(new ResourceItem(ResourceIds.resumeZhThumbnail, ResourceIds.resumeZhTemplate, "个人简历", ".docx"));
		
		xlsTemplates = new ArrayList();
		// The blank spreadsheet reuses the shared blank thumbnail and is the only item here with
		// the ".xls" extension; every other spreadsheet item uses ".xlsx".
		xlsTemplates.add(new ResourceItem(ResourceIds.blankThumbnail, ResourceIds.blankXlsTemplate, "blank", ".xls"));
		xlsTemplates.add(new ResourceItem(ResourceIds.businessTripItineraryThumbnail, ResourceIds.businessTripItineraryTemplate, "Business Trip Itinerary", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.businessBudgetThumbnail, ResourceIds.businessBudgetTemplate, "Bussiness Budget", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.controlChartThumbnail, ResourceIds.controlChartTemplate, "Control Chart", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.dueDiligenceThumbnail, ResourceIds.dueDiligenceTemplate, "Due Diligence Document List", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.dutySchedulesThumbnail, ResourceIds.dutySchedulesTemplate, "Duty Schedules", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.equityAnalysisThumbnail, ResourceIds.equityAnalysisTemplate, "Equity Analysis of a Project", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.financialStatementsThumbnail, ResourceIds.financialStatementsTemplate, "Financial Statements", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.invoiceThumbnail, ResourceIds.invoiceTemplate, "Invoice", ".xlsx"));
		xlsTemplates.add(new ResourceItem(ResourceIds.personalBudgetThumbnail, ResourceIds.personalBudgetTemplate, "Personal Budget", ".xlsx"));
	}

	/**
	 * Returns the static list itself rather than a copy, so a caller's changes are visible through
	 * every instance.
	 */
	public List getDocxTemplates() {
		return docxTemplates;
	}
	
	public List getXlsTemplates() {
		return xlsTemplates;
	}
	
	
}
